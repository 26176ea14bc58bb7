/*
 * Answers a confirmation popup (base.PopupListener), picked by kind. Kind 26: the settings screen's
 * "log out?" popup; confirming runs the logout (SettingsCoroutine logout: revoke the push device,
 * log out on the server, clear the stored user and go back to login) in the fragment's lifecycle
 * scope, and cancelling leaves everything as it is. Kind 25: the cancel screen's "time limit passed"
 * notice, which closes the cancel screen of the payment fragment if it is still shown.
 */
package y4;

import androidx.lifecycle.LifecycleOwnerKt;

import app.payment.PaymentFragment;
import app.payment.SettingFragment;
import app.payment.SettingsCoroutineKt;

import base.PopupListener;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ExceededDialogCallback implements PopupListener {

    public final int kind;

    public final Object owner;

    public ExceededDialogCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        switch (this.kind) {
            case 26: {
                SettingFragment fragment = (SettingFragment) this.owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SettingsCoroutineKt.logout(fragment, continuation));
                return;
            }
            case 25: {
                PaymentFragment fragment = (PaymentFragment) this.owner;
                if (fragment != null && fragment.isAdded()) {
                    fragment.closeCancelScreen();
                }
                return;
            }
            default:
                throw new IllegalStateException("ExceededDialogCallback kind " + this.kind);
        }
    }

    @Override
    public void onCancel() {
    }
}
