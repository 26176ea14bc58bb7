/*
 * Answers the notice shown when "직전 취소" cannot open the cancel screen (no stored approval, or the
 * cancel window has passed): either button puts the payment screen back on the pay type it showed
 * before the cancel tab was chosen.
 */
package app.payment;

import base.PopupListener;

public final class NoticeConfirmListener implements PopupListener {
    public final PaymentFragment fragment;

    public NoticeConfirmListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.restorePayType();
    }

    @Override
    public void onCancel() {
        fragment.restorePayType();
    }
}
