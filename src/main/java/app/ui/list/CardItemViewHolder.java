/*
 * Keeps the views of one card row: issuer, card number, secondary text, amount and a divider. They
 * are looked up once in the constructor so that binding code can fill them without more
 * findViewById calls. The holder also keeps a reference to the PaymentHistoryAdapter that created
 * it.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.sfin.sfinpay.R;

import app.state.e1_2;

import ui.PaymentHistoryAdapter;

public final class CardItemViewHolder extends e1_2 {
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
        zc.i.d(findViewById, "findViewById(...)");
        this.issuer = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_card_no);
        zc.i.d(findViewById2, "findViewById(...)");
        this.cardNo = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_sub);
        zc.i.d(findViewById3, "findViewById(...)");
        this.subText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_amount);
        zc.i.d(findViewById4, "findViewById(...)");
        this.amount = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.view_divider);
        zc.i.d(findViewById5, "findViewById(...)");
        this.divider = findViewById5;
    }
}
