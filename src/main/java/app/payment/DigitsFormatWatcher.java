/*
 * Keeps an EditText in the formatter's digit layout. After each edit it strips all non-digits and
 * passes the digits to formatter.h. If the result already equals the text, it calls
 * onUnchanged.a(). Otherwise it sets updating and posts a LogRecord, built with the formatter, the
 * view, this watcher and onUnchanged, onto the view's queue.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DigitsFormatWatcher implements TextWatcher {
    public final EditText editText;
    public final Function1 formatter;
    public final Function0 onUnchanged;
    /**
     * While true, afterTextChanged returns at once. Nothing in this class clears it.
     */
    public boolean updating;

    public DigitsFormatWatcher(Function1 formatter, Function0 onUnchanged, EditText editText) {
        this.formatter = formatter;
        this.onUnchanged = onUnchanged;
        this.editText = editText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        if (this.updating || editable == null) {
            return;
        }
        String text = editable.toString();
        StringBuilder builder = new StringBuilder();
        int length = text.length();
        // Character.isDigit also accepts non-ASCII Unicode digits. Example: "010-12ab34" reduces
        // to "0101234".
        for (int index = 0; index < length; index++) {
            char charAt = text.charAt(index);
            if (Character.isDigit(charAt)) {
                builder.append(charAt);
            }
        }
        String digits = builder.toString();
        Function1 formatter = this.formatter;
        // reformat only when the formatted digits differ from the current text
        if (Intrinsics.areEqual(formatter.invoke(digits), editable.toString())) {
            this.onUnchanged.invoke();
        } else {
            // Set before posting, so edits that arrive before it is cleared are ignored instead of
            // posting again; post runs the work after this callback returns.
            this.updating = true;
            EditText view = this.editText;
            view.post(new DigitsFormatRunnable(formatter, view, this, this.onUnchanged, 2));
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
