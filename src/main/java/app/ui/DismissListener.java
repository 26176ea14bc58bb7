/*
 * Reacts to a dialog being dismissed in one of two ways chosen by kind. Kind 0 empties a
 * StringBuilder so the next entry starts from nothing, and any other kind clears the eight input
 * references held by a PaymentFragment.
 */
package app.ui;

import android.content.DialogInterface;

import app.payment.PaymentFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((StringBuilder) obj).setLength(0);
                return;
            default:
                PaymentFragment paymentFragment = (PaymentFragment) obj;
                // After this the fragment's input fields stay null until assigned again, so code
                // that reads them after dismissal must check for null.
                paymentFragment.cardInput = null;
                paymentFragment.installmentInput = null;
                paymentFragment.idInput = null;
                paymentFragment.birthInput = null;
                paymentFragment.phoneInput = null;
                paymentFragment.passwordInput = null;
                paymentFragment.amountInput = null;
                paymentFragment.memoInput = null;
                return;
        }
    }
}
