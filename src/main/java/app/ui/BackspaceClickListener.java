/*
 * Deletes the last entered character from a shared StringBuilder and redraws the dot indicators
 * through PinPadHelper.updatePinDots. Nothing happens when the buffer is already empty or when
 * state.W is true.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class BackspaceClickListener implements View.OnClickListener {
    public final StringBuilder builder;
    public final Ref.BooleanRef state;
    public final ArrayList dots;
    public final LinearLayout layout;

    public BackspaceClickListener(StringBuilder sb, Ref.BooleanRef boolRef, ArrayList arrayList, LinearLayout linearLayout) {
        this.builder = sb;
        this.state = boolRef;
        this.dots = arrayList;
        this.layout = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StringBuilder sb = this.builder;
        Ref.BooleanRef boolRef = this.state;
        if (sb.length() <= 0 || boolRef.element) {
            return;
        }
        // Example: with "12" in the buffer it becomes "1", and only the first dot is drawn filled.
        sb.setLength(sb.length() - 1);
        PinPadHelper.updatePinDots(this.dots, this.layout, sb);
    }
}
