/*
 * Answer to the VAN history's "… 원을 취소할까요?" popup (ActionClickListener kind 3): confirm sends
 * the record's cancel to the VAN app through the activity; cancel keeps the record as it is.
 */
package app.ui;

import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.activity.VanHistoryActivity;

import base.PopupListener;

public final class VanCancelConfirmCallback implements PopupListener {
    public final VanHistoryActivity activity;
    public final PaymentRecord record;

    public VanCancelConfirmCallback(VanHistoryActivity activity, PaymentRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onConfirm() {
        this.activity.startCancel(this.record);
    }

    @Override
    public void onCancel() {
    }
}
