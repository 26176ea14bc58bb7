/*
 * Holds the text view that shows the date header of a list section, looked up once when the holder
 * is created.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import kotlin.jvm.internal.Intrinsics;

public final class DateHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateHeader;

    public DateHeaderViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_date_header);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.dateHeader = (TextView) findViewById;
    }
}
