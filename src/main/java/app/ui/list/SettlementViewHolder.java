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

import app.sfin.sfinpay.R;

import app.state.e1_2;

public final class SettlementViewHolder extends e1_2 {
    public final View timelineDot;
    public final View timelineLine;
    public final View settleContent;
    public final TextView settleDueDate;
    public final TextView settleTxCount;
    public final TextView settleAmount;

    public SettlementViewHolder(RiskSettlementAdapter riskSettlementAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.view_timeline_dot);
        zc.i.d(findViewById, "findViewById(...)");
        this.timelineDot = findViewById;
        View findViewById2 = view.findViewById(R.id.view_timeline_line);
        zc.i.d(findViewById2, "findViewById(...)");
        this.timelineLine = findViewById2;
        View findViewById3 = view.findViewById(R.id.ll_settle_content);
        zc.i.d(findViewById3, "findViewById(...)");
        this.settleContent = findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_settle_due_date);
        zc.i.d(findViewById4, "findViewById(...)");
        this.settleDueDate = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_settle_transaction_count);
        zc.i.d(findViewById5, "findViewById(...)");
        this.settleTxCount = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_settle_amount);
        zc.i.d(findViewById6, "findViewById(...)");
        this.settleAmount = (TextView) findViewById6;
    }
}
