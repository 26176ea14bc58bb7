/*
 * Handles three LoginActivity clicks, chosen by kind: 0 clears and focuses the ID field, 1 shows
 * or hides the password, and any other value tries to log in.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.LoginActivity;

import app.sfin.sfinpay.databinding.LoginBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickHandler implements Function1<Object, Object> {

    public final int kind;

    public final LoginActivity activity;

    public LoginClickHandler(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                int i = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "it");
                LoginActivity loginActivity = (LoginActivity) this.activity;
                LoginBinding binding = loginActivity.binding;
                // Every read of binding checks for null. A null binding ends in zc.i.j("binding")
                // followed by throw null, so these handlers must only run after the activity has
                // set binding.
                if (binding != null) {
                    ((EditText) binding.idInput).setText("");
                    LoginBinding binding2 = loginActivity.binding;
                    if (binding2 != null) {
                        ((EditText) binding2.idInput).requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                int i2 = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view2, "it");
                LoginActivity loginActivity2 = (LoginActivity) this.activity;
                // The flag is flipped first, and every later step reads the new value of
                // passwordVisible.
                boolean z = !loginActivity2.passwordVisible;
                loginActivity2.passwordVisible = z;
                LoginBinding binding3 = loginActivity2.binding;
                if (binding3 != null) {
                    // The cursor position is saved before setInputType, which can reset the
                    // selection. It is put back further down.
                    int selectionEnd = ((EditText) binding3.passwordInput).getSelectionEnd();
                    LoginBinding binding4 = loginActivity2.binding;
                    if (binding4 != null) {
                        ((EditText) binding4.passwordInput).setInputType((z ? 144 : 128) | 1);
                        LoginBinding binding5 = loginActivity2.binding;
                        if (binding5 != null) {
                            ((EditText) binding5.passwordInput).setTypeface(ResourcesCompat.getFont(loginActivity2, R.font.nanumsquareneobold));
                            LoginBinding binding6 = loginActivity2.binding;
                            if (binding6 != null) {
                                EditText editText = (EditText) binding6.passwordInput;
                                CharSequence text = editText.getText();
                                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                                // Dot spacing of 0.16 applies only to hidden, non-empty text.
                                // Visible or empty text uses 0. LoginInputWatcher uses the same
                                // rule while the user types.
                                editText.setLetterSpacing((text.length() <= 0 || loginActivity2.passwordVisible) ? 0.0f : 0.16f);
                                LoginBinding binding7 = loginActivity2.binding;
                                if (binding7 != null) {
                                    EditText editText2 = (EditText) binding7.passwordInput;
                                    // The saved selection end and the current text length are both
                                    // passed to u6.a6_2.b, and the result becomes the new cursor
                                    // position.
                                    editText2.setSelection(Math.min(selectionEnd, editText2.getText().length()));
                                    LoginBinding binding8 = loginActivity2.binding;
                                    if (binding8 != null) {
                                        ((ImageView) binding8.passwordToggle).setImageResource(loginActivity2.passwordVisible ? R.drawable.visibility_off_24px : R.drawable.visibility_24px);
                                        LoginBinding binding9 = loginActivity2.binding;
                                        if (binding9 != null) {
                                            ((ImageView) binding9.passwordToggle).setContentDescription(loginActivity2.passwordVisible ? "비밀번호 숨김" : "비밀번호 표시");
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return Unit.INSTANCE;
            default:
                View view3 = (View) obj;
                int i3 = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view3, "it");
                ((LoginActivity) this.activity).attemptLogin();
                return Unit.INSTANCE;
        }
    }
}
