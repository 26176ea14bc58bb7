/*
 * Shows or hides an ImageView as text changes. Only onTextChanged acts: it shows the view for
 * non-empty text and hides it otherwise. The other two callbacks do nothing for any action.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

public final class ViewVisibilityWatcher implements TextWatcher {
    public final int action;
    public final ImageView target;

    public ViewVisibilityWatcher(ImageView imageView, int action) {
        this.action = action;
        this.target = imageView;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.action) {
            case 0:
                // Visibility 8 hides the view without keeping its space, and 0 shows it. Both
                // actions behave the same because a length is never negative. For example, "a"
                // shows the view, while "" or null hides it.
                this.target.setVisibility((charSequence == null || charSequence.length() <= 0) ? 8 : 0);
                return;
            default:
                this.target.setVisibility((charSequence == null || charSequence.length() == 0) ? 8 : 0);
                return;
        }
    }
}
