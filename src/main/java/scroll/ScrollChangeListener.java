/*
 * A scroll and window-insets listener for two screens, chosen by kind. Kind 23 (the terms viewer's
 * scroll view) redraws the reading progress bar on every scroll. Kind 28 (the payment complete
 * sheet) keeps the sheet's content above the navigation bar: its bottom padding is the bar's inset
 * plus 24dp.
 */
package scroll;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import app.payment.PaymentCompleteFragment;
import app.sfin.sfinpay.activity.TermsDetailActivity;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object owner;

    public ScrollChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ((TermsDetailActivity) this.owner).updateReadProgress();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        PaymentCompleteFragment fragment = (PaymentCompleteFragment) this.owner;
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom + fragment.toPx(24));
        return insets;
    }
}
