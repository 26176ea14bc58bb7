/*
 * A Runnable that performs one of two deferred steps for a PaymentCompleteFragment, chosen by the
 * action code fixed at construction. 0 acts through the fragment's k() object; any other value
 * slides the sheet into view.
 */
package app.payment;

import android.view.animation.PathInterpolator;

import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.Fragment;

import app.sfin.sfinpay.databinding.FragmentPaymentCompleteBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements Runnable {
    public final int action;
    public final PaymentCompleteFragment fragment;

    public DeferredAction(PaymentCompleteFragment paymentCompleteFragment, int i) {
        this.action = i;
        this.fragment = paymentCompleteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // pop the back stack while the fragment is still attached
                Fragment baseFragment = this.fragment;
                // When p() returns false the case ends without doing anything, so a late run of
                // action 0 has no effect.
                if (baseFragment.isAdded()) {
                    baseFragment.getParentFragmentManager().popBackStack();
                    return;
                }
                return;
            default:
                // slide the sheet up from below its own height
                PaymentCompleteFragment paymentCompleteFragment = this.fragment;
                FragmentPaymentCompleteBinding binding = paymentCompleteFragment.binding;
                Intrinsics.checkNotNull(binding);
                // The height is read when the runnable runs, so the sheet should already be laid
                // out; a height of 0 gives no visible slide. Example: a 900-pixel sheet starts at
                // translationY 900 and moves to 0 over 420 ms.
                float height = ((NestedScrollView) binding.sheetScroll).getHeight();
                FragmentPaymentCompleteBinding binding2 = paymentCompleteFragment.binding;
                Intrinsics.checkNotNull(binding2);
                ((NestedScrollView) binding2.sheetScroll).setTranslationY(height);
                FragmentPaymentCompleteBinding binding3 = paymentCompleteFragment.binding;
                // The cubic curve with control points (0.22, 1) and (0.36, 1) starts fast and
                // eases into place. binding must still be set, or checkNotNull throws.
                Intrinsics.checkNotNull(binding3);
                ((NestedScrollView) binding3.sheetScroll).animate().translationY(0.0f).setDuration(420L).setInterpolator(new PathInterpolator(0.22f, 1.0f, 0.36f, 1.0f)).start();
                return;
        }
    }
}
