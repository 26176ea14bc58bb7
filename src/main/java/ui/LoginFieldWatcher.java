/*
 * Keeps a login field's label in step with its text: after every edit it asks LoginActivity to
 * refresh that label. The other two TextWatcher callbacks do nothing.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.sfin.sfinpay.activity.LoginActivity;

public final class LoginFieldWatcher implements TextWatcher {

    public final LoginActivity activity;

    public final EditText editText;

    public final TextView labelView;

    public LoginFieldWatcher(LoginActivity loginActivity, EditText editText, TextView textView) {
        this.activity = loginActivity;
        this.editText = editText;
        this.labelView = textView;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int i = LoginActivity.INITIAL_FLAG;
        LoginActivity loginActivity = (LoginActivity) this.activity;
        // Runs after each change, including programmatic ones such as setText("") from the clear
        // button.
        loginActivity.updateFieldLabel((EditText) this.editText, (TextView) this.labelView, true);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
