/*
 * Answers the cancel screen's notice popups (kind 0: no cancellable payment). The cancel screen is
 * closed as the popup opens; acknowledging the notice closes it again if it is still shown, so the
 * payment screen is back in its amount display either way.
 */
package app.payment;

import base.PopupListener;

public final class NoHistoryDialogCallback implements PopupListener {

    public final PaymentFragment fragment;

    public final int kind;

    public NoHistoryDialogCallback(PaymentFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (fragment != null && fragment.isAdded()) {
            fragment.closeCancelScreen();
        }
    }

    @Override
    public void onCancel() {
        onConfirm();
    }
}
