/*
 * Binds one day cell of the payment calendar list. The constructor looks up the cell layout, day
 * label and dot view once, so each rebind reuses them, and it sends clicks on the whole cell to a
 * listener built with the adapter.
 */
package app.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sfin.sfinpay.R;
import ui.PaymentHistoryAdapter;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import app.ui.ActionClickListener;

public final class CalendarDayViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout dayCell;
    public final TextView dayText;
    public final View dotView;

    public CalendarDayViewHolder(PaymentHistoryAdapter paymentHistoryAdapter, View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.layout_day_cell);
        // Each lookup is null-checked before the cast, so a layout without the id fails here at
        // construction rather than later during binding.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.dayCell = (LinearLayout) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tv_day);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.dayText = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.view_day_dot);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.dotView = viewFindViewById3;
        // The listener gets both this holder and the adapter, so the click can reach the adapter
        // even though no field here keeps it.
        this.dayCell.setOnClickListener(new ActionClickListener(this, 6, paymentHistoryAdapter));
    }
}
