/*
 * Editor-action listener whose kind chooses the behaviour. Kind 0 submits login on Done, kind 1
 * applies NoticeQnaActivity filters on Search, and any other kind clicks an empty EditText on Next
 * or Enter. Returning true consumes the action; returning false leaves the default handling in
 * place.
 */
package ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.activity.NoticeQnaActivity;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    public final int kind;

    /**
     * Held as KeyEvent.Callback because both activities and views implement it. Each branch casts
     * it to the type that branch expects.
     */
    public final KeyEvent.Callback target;

    public LoginEditorActionListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                int i2 = LoginActivity.INITIAL_FLAG;
                // 6 is EditorInfo.IME_ACTION_DONE. Any other action returns false so the keyboard
                // keeps its default behaviour.
                if (i == 6) {
                    ((LoginActivity) this.target).attemptLogin();
                    return true;
                }
                return false;
            case 1:
                int i3 = NoticeQnaActivity.DEFAULT_VALUE;
                // 3 is EditorInfo.IME_ACTION_SEARCH.
                if (i == 3) {
                    ((NoticeQnaActivity) this.target).applyFilters();
                    return true;
                }
                return false;
            default:
                EditText editText = (EditText) this.target;
                // Fires on IME_ACTION_NEXT (5), or on a hardware Enter key (66) only on
                // ACTION_DOWN (0), so one key press does not trigger twice.
                if (i == 5 || (keyEvent != null && keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 0)) {
                    CharSequence text = editText.getText();
                    // Only an empty field is clicked and the event consumed. A field with text
                    // returns false, so Next moves focus as normal.
                    if (text == null || text.length() == 0) {
                        editText.performClick();
                        return true;
                    }
                }
                return false;
        }
    }
}
