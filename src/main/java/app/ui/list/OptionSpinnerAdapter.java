/*
 * Spinner adapter over a list of option labels. Both the closed view and the drop-down rows are
 * built by getOptionView from one item layout, and only drop-down rows highlight the entry at
 * selectedPosition.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sfin.sfinpay.R;

import base.BaseDialogActivity;

import java.util.ArrayList;

public final class OptionSpinnerAdapter extends BaseAdapter {
    public final BaseDialogActivity context;
    public final ArrayList items;
    /**
     * Index highlighted in the drop-down; it starts at the first item and this class never changes
     * it.
     */
    public int selectedPosition = 0;

    public OptionSpinnerAdapter(BaseDialogActivity context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Reuses the recycled view when there is one; otherwise it inflates a row with the parent's
     * context, falling back to the activity when there is no parent. With z false the row always
     * looks unselected. The check icon is made INVISIBLE rather than GONE, so checked and
     * unchecked rows keep the same layout. Items must be CharSequence values or the cast throws.
     */
    public final View getOptionView(int i, View view, ViewGroup viewGroup, boolean z) {
        if (view == null) {
            Context context = viewGroup != null ? viewGroup.getContext() : null;
            if (context == null) {
                context = this.context;
            }
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner_option, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
        boolean z2 = z && i == this.selectedPosition;
        textView.setText((CharSequence) this.items.get(i));
        textView.setTextColor(view.getContext().getColor(z2 ? R.color.primary_blue : R.color.text_primary));
        imageView.setVisibility(z2 ? 0 : 4);
        view.setBackgroundResource(z2 ? R.color.tint_blue : android.R.color.transparent);
        return view;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.SpinnerAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getOptionView(i, view, viewGroup, true);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        Object obj = this.items.get(i);
        return obj;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Positions double as ids, so ids do not stay stable when the list changes.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        return getOptionView(i, view, viewGroup, false);
    }
}
