/*
 * Answers the two buttons of a popup for the payment fragment. In mode 0, both confirm and cancel
 * call retryPayment on the owner. In any other mode, cancel does nothing and confirm opens the
 * system app-details screen for this package.
 */
package app.payment;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;

import base.PopupListener;

public final class PermissionCallback implements PopupListener {
    public final int mode;
    public final PaymentFragment owner;

    public PermissionCallback(final PaymentFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void ignore() {
    }

    @Override
    public final void onCancel() {
        switch (this.mode) {
            case 0: {
                final PaymentFragment owner = this.owner;
                if (owner != null) {
                    owner.retryPayment();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onConfirm() {
        switch (this.mode) {
            case 0: {
                final PaymentFragment owner = this.owner;
                if (owner != null) {
                    owner.retryPayment();
                }
                return;
            }
            default: {
                // Open the app's system settings page
                final Fragment host = this.owner;
                // A "package" URI holding the package name is what the
                // APPLICATION_DETAILS_SETTINGS action uses to open this app's own settings page,
                // where the user can change its permissions.
                final Uri fromParts = Uri.fromParts("package", host.requireContext().getPackageName(), null);
                host.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts));
                return;
            }
        }
    }
}
