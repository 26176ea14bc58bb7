/*
 * Holds the views of one risk transaction row. These are the merchant name and code, the level
 * badge, the detection time, the score and decision texts, the card container and two views for
 * the score bar. All are found by id once in the constructor. The holder only stores the views;
 * the adapter passed in is not kept.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import kotlin.jvm.internal.Intrinsics;

public final class RiskItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView merchantName;
    public final TextView levelBadge;
    public final TextView merchantCode;
    public final TextView detectedAt;
    public final TextView score;
    public final TextView decision;
    /**
     * The whole card container, stored apart from its texts so its background or state can be
     * changed as a unit.
     */
    public final View riskCard;
    /**
     * The score bar is built from two separate views, a filled part and a remaining part, so both
     * have to be updated together to show one score.
     */
    public final View scoreFill;
    public final View scoreRest;

    public RiskItemViewHolder(RiskSettlementAdapter riskSettlementAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_risk_merchant_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.merchantName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_risk_level_badge);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.levelBadge = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_risk_merchant_code);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.merchantCode = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_risk_detected_at);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.detectedAt = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_risk_score);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.score = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_risk_decision);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.decision = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.card_risk_item);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.riskCard = findViewById7;
        View findViewById8 = view.findViewById(R.id.view_risk_score_fill);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.scoreFill = findViewById8;
        View findViewById9 = view.findViewById(R.id.view_risk_score_rest);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.scoreRest = findViewById9;
    }
}
