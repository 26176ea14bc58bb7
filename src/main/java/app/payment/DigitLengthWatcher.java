/*
 * Moves focus to the given field once the watched text reaches exactly maxLength characters. With
 * maxLength 4, typing the fourth character triggers it, but pasting five at once does not. A null
 * Editable is ignored.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class DigitLengthWatcher implements TextWatcher {
    public final int maxLength;
    public final EditText input;

    public DigitLengthWatcher(int maxLength, EditText input) {
        this.maxLength = maxLength;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() == this.maxLength) {
            this.input.requestFocus();
        }
    }

    @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
