/*
 * Holds the views of one franchise row for FranchiseAdapter and marks search matches in the text
 * bound to them. Matching reads the adapter's current query, so a new query shows only after rows
 * are rebound.
 */
package app.ui.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import kotlin.text.StringsKt;

public final class FranchiseViewHolder extends RecyclerView.ViewHolder {
    public final TextView addressView;
    public final TextView avatarView;
    public final View dividerView;
    public final TextView nameView;
    public final TextView ownerView;
    public final TextView statusView;
    public final FranchiseAdapter adapter;

    public FranchiseViewHolder(FranchiseAdapter franchiseAdapter, View view) {
        super(view);
        this.adapter = franchiseAdapter;
        View viewFindViewById = view.findViewById(R.id.franchiseAvatar);
        this.avatarView = (TextView) viewFindViewById;
        this.nameView = (TextView) view.findViewById(R.id.franchiseName);
        this.statusView = (TextView) view.findViewById(R.id.franchiseStatus);
        this.ownerView = (TextView) view.findViewById(R.id.franchiseOwner);
        this.addressView = (TextView) view.findViewById(R.id.franchiseAddress);
        this.dividerView = view.findViewById(R.id.franchiseDivider);
    }

    // Highlights every case-insensitive occurrence of the current search query
    public final CharSequence highlightQuery(Context context, String str) {
        int color;
        // Returns the plain string when the query, after trimming, is empty or has no match;
        // otherwise every match gets its own background span.
        String string = StringsKt.trim((CharSequence) this.adapter.query).toString();
        if (string.length() == 0) {
            return str;
        }
        SpannableString spannableString = new SpannableString(str);
        int iS = StringsKt.indexOf(str, string, 0, true);
        if (iS < 0) {
            return str;
        }
        color = context.getColor(R.color.search_highlight);
        // Each search resumes at the end of the previous match, so hits never overlap: query aa in
        // aaaa marks 0..2 and 2..4.
        while (iS >= 0) {
            spannableString.setSpan(new BackgroundColorSpan(color), iS, string.length() + iS, 33);
            iS = StringsKt.indexOf(str, string, string.length() + iS, true);
        }
        return spannableString;
    }
}
