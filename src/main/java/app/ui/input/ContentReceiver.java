/*
 * Inserts received clipboard or drag content into the editable text of a TextView. The first clip
 * item that yields text replaces the current selection, and each later item is appended at the
 * selection end after a newline.
 */
package app.ui.input;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;

public final class ContentReceiver {
    /**
     * Returns contentInfo untouched when payload.i() is 2. Otherwise it consumes the content and
     * returns null, even when no item yielded text. The view must be a TextView whose text is an
     * Editable, or the casts throw.
     */
    public static ContentInfoCompat handleReceiveContent(View view, ContentInfoCompat contentInfo) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + contentInfo);
        }
        ContentInfoCompat payload = contentInfo;
        if (payload.getSource() == 2) {
            return contentInfo;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean replaced = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item itemAt = clip.getItemAt(i);
            CharSequence itemText;
            // With flag bit 1 set, items are coerced to plain text and any spans are dropped
            // through toString; otherwise styled text is kept.
            if ((flags & 1) != 0) {
                itemText = itemAt.coerceToText(context);
                if (itemText instanceof Spanned) {
                    itemText = itemText.toString();
                }
            } else {
                itemText = itemAt.coerceToStyledText(context);
            }
            if (itemText != null) {
                if (!replaced) {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // Normalizes reversed or missing selections: -1..-1 becomes 0..0, and 8..3
                    // becomes 3..8.
                    int iMax = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int iMax2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, iMax2);
                    editable.replace(iMax, iMax2, itemText);
                    replaced = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), itemText);
                }
            }
        }
        return null;
    }
}
