/*
 * Holds the views of one row in the payment history list, plus the adapter that created it. The
 * constructor looks up every row view once by id so binding code can reuse the fields. formatTime
 * turns a time string into hours and minutes.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView cancelButton;
    public final TextView cancelledBadgeView;
    public final TextView dateHeaderView;
    public final TextView detailView;
    public final TextView identifierView;
    public final TextView methodView;
    public final PaymentHistoryAdapter owner;

    /**
     * Each lookup is cast to TextView, so the row layout must use a TextView for every one of
     * these ids; an id that is absent leaves its field null.
     */
    public HistoryViewHolder(PaymentHistoryAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        View methodFound = view.findViewById(R.id.tv_method);
        this.methodView = (TextView) methodFound;
        View badgeFound = view.findViewById(R.id.tv_cancelled_badge);
        this.cancelledBadgeView = (TextView) badgeFound;
        View amountFound = view.findViewById(R.id.tv_amount);
        this.amountView = (TextView) amountFound;
        View detailFound = view.findViewById(R.id.tv_detail);
        this.detailView = (TextView) detailFound;
        View identifierFound = view.findViewById(R.id.tv_identifier);
        this.identifierView = (TextView) identifierFound;
        View cancelFound = view.findViewById(R.id.btn_cancel);
        this.cancelButton = (TextView) cancelFound;
        View dateHeaderFound = view.findViewById(R.id.tv_date_header);
        this.dateHeaderView = (TextView) dateHeaderFound;
    }

    // Turns "HHmm..." into "HH:mm"; shorter input is returned unchanged
    public static String formatTime(String str) {
        // For example, "1430" gives "14:30", and "143059" also gives "14:30" because only the
        // first four characters are read; "930" is returned as it is. A null argument throws here.
        if (str.length() < 4) {
            return str;
        }
        String hours = str.substring(0, 2);
        String minutes = str.substring(2, 4);
        return hours + ":" + minutes;
    }
}
