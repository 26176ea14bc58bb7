/*
 * Marks a login input as focused or unfocused. It swaps the background of the field's container
 * view and then asks the activity to refresh the field's label.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.LoginActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {

    /**
     * The view whose background changes. It is held apart from editText, so it can be a wrapper
     * around the input.
     */
    public final View fieldView;

    public final LoginActivity activity;

    public final EditText editText;

    public final TextView labelView;

    public LoginFocusListener(View view, LoginActivity loginActivity, EditText editText, TextView textView) {
        this.fieldView = view;
        this.activity = loginActivity;
        this.editText = editText;
        this.labelView = textView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = LoginActivity.INITIAL_FLAG;
        View view2 = (View) this.fieldView;
        view2.setBackgroundResource(z ? R.drawable.bg_login_field_focused : R.drawable.bg_login_field);
        LoginActivity loginActivity = (LoginActivity) this.activity;
        // Called with true, the same as in LoginFieldWatcher. LoginLayoutListener passes false for
        // the first layout.
        loginActivity.updateFieldLabel(this.editText, this.labelView, true);
    }
}
