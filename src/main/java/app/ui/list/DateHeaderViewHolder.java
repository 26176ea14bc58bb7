/*
 * Holds the text view that shows the date header of a list section, looked up once when the holder
 * is created.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.sfin.sfinpay.R;

import app.state.e1_2;

public final class DateHeaderViewHolder extends e1_2 {
    public final TextView dateHeader;

    public DateHeaderViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_date_header);
        zc.i.d(findViewById, "findViewById(...)");
        this.dateHeader = (TextView) findViewById;
    }
}
