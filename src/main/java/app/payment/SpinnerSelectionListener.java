/*
 * Copies a spinner selection into a label and into the adapter's selectedPosition, so the label
 * text and the highlighted row follow the same index into items.
 */
package app.payment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.list.OptionSpinnerAdapter;

import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TextView selectedLabel;
    public final List items;
    public final OptionSpinnerAdapter adapter;

    public SpinnerSelectionListener(final TextView selectedLabel, final List items, final OptionSpinnerAdapter adapter) {
        this.selectedLabel = selectedLabel;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
        final CharSequence charSequence = (CharSequence)this.items.get(n);
        this.selectedLabel.setText(charSequence);
        // Repeating the current selection skips notifyDataSetChanged, which would rebind every
        // row, but the label is still set first. items must hold at least n+1 entries, or get
        // throws IndexOutOfBoundsException.
        if (this.adapter.selectedPosition == n) {
            return;
        }
        this.adapter.selectedPosition = n;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
    }
}
