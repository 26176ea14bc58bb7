/*
 * Refreshes a login field's label once, after the view is first laid out, passing false where the
 * focus and text listeners pass true.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sfin.sfinpay.activity.LoginActivity;

public final class LoginLayoutListener implements View.OnLayoutChangeListener {

    public final LoginActivity activity;

    public final EditText editText;

    public final TextView labelView;

    public LoginLayoutListener(LoginActivity loginActivity, EditText editText, TextView textView) {
        this.activity = loginActivity;
        this.editText = editText;
        this.labelView = textView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // The listener removes itself before doing any work. It runs only for the first layout
        // change, and a relayout caused by the label update cannot call it again.
        view.removeOnLayoutChangeListener(this);
        int i9 = LoginActivity.INITIAL_FLAG;
        LoginActivity loginActivity = (LoginActivity) this.activity;
        loginActivity.updateFieldLabel((EditText) this.editText, (TextView) this.labelView, false);
    }
}
