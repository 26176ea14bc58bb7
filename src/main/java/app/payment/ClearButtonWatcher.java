/*
 * Keeps a clear button's visibility in step with an edit field: after every text change the field
 * is reread, and the button is hidden when the resulting string is empty and shown otherwise.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import kotlin.text.StringsKt;

public final class ClearButtonWatcher implements TextWatcher {
    public final EditText inputField;
    public final ImageView clearButton;

    public ClearButtonWatcher(final EditText inputField, final ImageView clearButton) {
        this.clearButton = clearButton;
        this.inputField = inputField;
    }

    /**
     * The Editable argument is ignored and inputField is read again. The values 8 and 0 are
     * View.GONE and View.VISIBLE, so an empty result also removes the button from layout.
     */
    @Override
    public final void afterTextChanged(final Editable editable) {
        // Hide the clear button while the trimmed input is empty
        final int visibility = StringsKt.trim(this.inputField.getText().toString()).toString().length() == 0 ? 8 : 0;
        this.clearButton.setVisibility(visibility);
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
