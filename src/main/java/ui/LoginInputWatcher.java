/*
 * Reacts to edits in the two login inputs, chosen by kind. 0 is the ID field and shows or hides
 * its clear button; any other value is the password field and sets its dot spacing. Both then call
 * updateLoginButton, so the login button follows either field.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import app.sfin.sfinpay.activity.LoginActivity;

import app.sfin.sfinpay.databinding.LoginBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LoginInputWatcher implements TextWatcher {

    public final int kind;

    public final LoginActivity activity;

    public LoginInputWatcher(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                LoginActivity loginActivity = this.activity;
                LoginBinding binding = loginActivity.binding;
                if (binding != null) {
                    ((ImageView) binding.clearButton).setVisibility((editable == null || editable.length() == 0) ? 8 : 0);
                    loginActivity.updateLoginButton();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                LoginActivity loginActivity2 = this.activity;
                LoginBinding binding2 = loginActivity2.binding;
                if (binding2 != null) {
                    EditText editText = (EditText) binding2.passwordInput;
                    boolean z = false;
                    // Spacing of 0.16 applies only to non-empty text while the password is hidden,
                    // which matches the rule used when visibility is toggled. For example, "abc"
                    // hidden gets 0.16, while "abc" shown or "" gets 0.
                    if (editable != null && editable.length() != 0 && !loginActivity2.passwordVisible) {
                        z = true;
                    }
                    editText.setLetterSpacing(z ? 0.16f : 0.0f);
                    loginActivity2.updateLoginButton();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.kind;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.kind;
    }
}
