/*
 * Answer to MainActivity's "입력한 결제 정보가 지워집니다. 홈으로 이동할까요?" popup, shown when back is
 * pressed on the payment tab with an amount entered (BackPressHandler kind 1). Confirm clears the
 * entered amount and the open form tab (unless keepInput) and selects the home tab; cancel stays
 * on the payment tab.
 */
package dialog;

import app.payment.PaymentFragment;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.MainActivity;

import base.PopupListener;

public final class DialogAction implements PopupListener {
    public final PaymentFragment fragment;
    public final MainActivity activity;
    public final int kind;
    public final boolean keepInput;

    public DialogAction(PaymentFragment fragment, MainActivity activity, int kind, boolean keepInput) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
        this.keepInput = keepInput;
    }

    @Override
    public void onConfirm() {
        if (!this.keepInput) {
            this.fragment.setIntAmount("");
            this.fragment.setAmount("");
            this.fragment.paymentInfo = null;
            this.fragment.renderAmount();
        }
        this.activity.bottomNav.setSelectedItemId(R.id.nav_home);
    }

    @Override
    public void onCancel() {
    }
}
