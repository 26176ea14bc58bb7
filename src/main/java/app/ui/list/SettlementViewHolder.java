/*
 * Holds the views of one settlement row in a timeline layout: the dot, the connecting line, the
 * content block and the due date, transaction count and amount texts. All are found by id once in
 * the constructor, and binding code can then set them directly. The dot and line are kept as plain
 * views so their visibility or style can be changed per row. The adapter passed to the constructor
 * is not stored.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import kotlin.jvm.internal.Intrinsics;

public final class SettlementViewHolder extends RecyclerView.ViewHolder {
    public final View timelineDot;
    public final View timelineLine;
    public final View settleContent;
    public final TextView settleDueDate;
    public final TextView settleTxCount;
    public final TextView settleAmount;

    public SettlementViewHolder(RiskSettlementAdapter riskSettlementAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.view_timeline_dot);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.timelineDot = findViewById;
        View findViewById2 = view.findViewById(R.id.view_timeline_line);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.timelineLine = findViewById2;
        View findViewById3 = view.findViewById(R.id.ll_settle_content);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.settleContent = findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_settle_due_date);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.settleDueDate = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_settle_transaction_count);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.settleTxCount = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_settle_amount);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.settleAmount = (TextView) findViewById6;
    }
}
