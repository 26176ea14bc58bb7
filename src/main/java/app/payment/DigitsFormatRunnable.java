/*
 * The reformat step DigitsFormatWatcher posts onto its field: it writes the field's digits in the
 * formatter's layout back into the field, puts the cursor at the end, lets the watcher react to
 * edits again (the setText above happens while it still ignores them) and then runs onFormatted.
 */
package app.payment;

import android.widget.EditText;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DigitsFormatRunnable implements Runnable {
    public final Function1<String, String> formatter;
    public final EditText field;
    public final DigitsFormatWatcher watcher;
    public final Function0<?> onFormatted;
    public final int kind;

    public DigitsFormatRunnable(Function1<String, String> formatter, EditText field, DigitsFormatWatcher watcher, Function0<?> onFormatted, int kind) {
        this.formatter = formatter;
        this.field = field;
        this.watcher = watcher;
        this.onFormatted = onFormatted;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String text = this.field.getText().toString();
        StringBuilder digits = new StringBuilder();
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        String formatted = this.formatter.invoke(digits.toString());
        this.field.setText(formatted);
        this.field.setSelection(this.field.getText().length());
        this.watcher.updating = false;
        this.onFormatted.invoke();
    }
}
