/*
 * Popup listener of the password change page (kind 19): whichever button closes the popup, the
 * page's activity finishes, which leads back to the login screen.
 */
package app.task;

import android.app.Activity;

import base.PopupListener;

public final class DialogCallback implements PopupListener {

    public final int kind;

    public final Activity activity;

    public DialogCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
