/*
 * Keeps the views of one card row: issuer, card number, secondary text, amount and a divider. They
 * are looked up once in the constructor so that binding code can fill them without more
 * findViewById calls. The holder also keeps a reference to the PaymentHistoryAdapter that created
 * it.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import ui.PaymentHistoryAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class CardItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder, kept so that code using the holder can reach it.
     */
    public final PaymentHistoryAdapter owner;
    public final TextView issuer;
    public final TextView cardNo;
    public final TextView subText;
    public final TextView amount;
    public final View divider;

    public CardItemViewHolder(PaymentHistoryAdapter paymentHistoryAdapter, View view) {
        super(view);
        this.owner = paymentHistoryAdapter;
        View findViewById = view.findViewById(R.id.tv_issuer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.issuer = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_card_no);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.cardNo = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_sub);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.subText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_amount);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.amount = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.view_divider);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.divider = findViewById5;
    }
}
