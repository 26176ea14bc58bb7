/*
 * List adapter for a searchable franchise list. getItemCount, onCreateViewHolder and
 * onBindViewHolder give the item count, create a FranchiseViewHolder for each row, and bind one
 * Franchise into it. updateItems swaps in a new
 * result list together with the query that produced it, and the holders read that query back to
 * highlight matches. A click on a row passes its Franchise to an ActionClickListener built with
 * this adapter.
 */
package app.ui.list;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import app.payment.FranchiseClickHandler;

import app.model.Franchise;

import app.ui.ActionClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FranchiseAdapter extends RecyclerView.Adapter {
    public final FranchiseClickHandler listener;
    /**
     * Current search text; it is never set to null here, because binding and highlighting read it
     * directly.
     */
    public String query;
    public final List items = new ArrayList();

    public FranchiseAdapter(FranchiseClickHandler franchiseClickHandler) {
        this.listener = franchiseClickHandler;
        this.query = "";
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_franchise, viewGroup, false);
        return new FranchiseViewHolder(this, viewInflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Franchise franchise = (Franchise) this.items.get(i);
        FranchiseViewHolder franchiseViewHolder = (FranchiseViewHolder) viewHolder;
        // The last row hides its divider (GONE), so the list has no trailing line.
        boolean z = i == this.items.size() - 1;
        TextView addressView = franchiseViewHolder.addressView;
        TextView nameView = franchiseViewHolder.nameView;
        FranchiseAdapter franchiseAdapter = franchiseViewHolder.adapter;
        String str = franchise.status;
        String str2 = franchise.address;
        String str3 = franchise.secondaryLabel;
        View view = franchiseViewHolder.itemView;
        Context context = view.getContext();
        // A blank status counts as active
        boolean z3 = StringsKt.isBlank(str) || str.equalsIgnoreCase("ACTIVE");
        String str5 = franchise.name;
        String strI = StringsKt.take(StringsKt.trim((CharSequence) str5).toString(), 1);
        if (StringsKt.isBlank(strI)) {
            strI = "?";
        }
        TextView textView = franchiseViewHolder.avatarView;
        textView.setText(strI);
        textView.setBackgroundResource(z3 ? R.drawable.bg_avatar_active : R.drawable.bg_avatar_dormant);
        textView.setTextColor(context.getColor(z3 ? R.color.primary_blue : R.color.text_disabled));
        if (StringsKt.isBlank(str5)) {
            str5 = "이름 미등록";
        }
        nameView.setText(franchiseViewHolder.highlightQuery(context, str5));
        nameView.setTextColor(context.getColor(z3 ? R.color.text_primary : R.color.text_secondary));
        TextView statusView = franchiseViewHolder.statusView;
        if (z3) {
            statusView.setVisibility(8);
        } else {
            statusView.setVisibility(0);
            // Inactive statuses get a badge. SUSPENDED, PENDING and TERMINATED each have their own
            // label, and any other value, the empty string included, keeps the default str6 label.
            // The hash switch only narrows the candidates before the exact equals checks.
            String strToUpperCase = str.toUpperCase(Locale.ROOT);
            String str6 = "휴면";
            int iHashCode = strToUpperCase.hashCode();
            if (iHashCode != -823723485) {
                if (iHashCode != 0) {
                    if (iHashCode != 35394935) {
                        if (iHashCode == 1124965819 && strToUpperCase.equals("SUSPENDED")) {
                            str6 = "휴업";
                        }
                    } else if (strToUpperCase.equals("PENDING")) {
                        str6 = "심사중";
                    }
                } else {
                    strToUpperCase.equals("");
                }
            } else if (strToUpperCase.equals("TERMINATED")) {
                str6 = "해지";
            }
            statusView.setText(str6);
            statusView.setBackgroundResource(R.drawable.bg_merchant_badge_dormant);
            statusView.setTextColor(context.getColor(R.color.text_muted));
        }
        TextView ownerView = franchiseViewHolder.ownerView;
        String owner = franchise.owner;
        if (StringsKt.isBlank(owner)) {
            owner = "대표자 미등록";
        }
        String str7 = franchise.businessNumber;
        // Keeps only digits: 123 45 67890 becomes 1234567890 and is reformatted below, while
        // numbers with any other digit count are shown as stored, separators included.
        StringBuilder sb = new StringBuilder();
        int length = str7.length();
        for (int i2 = 0; i2 < length; i2++) {
            char cCharAt = str7.charAt(i2);
            if (Character.isDigit(cCharAt)) {
                sb.append(cCharAt);
            }
        }
        String string = sb.toString();
        // Ten-digit numbers are shown as XXX-XX-XXXXX
        if (string.length() == 10) {
            String strSubstring = string.substring(0, 3);
            String strSubstring2 = string.substring(3, 5);
            String strSubstring3 = string.substring(5);
            str7 = strSubstring + '-' + strSubstring2 + '-' + strSubstring3;
        }
        String str4 = StringsKt.isBlank(str7) ? "사업자번호 미등록" : str7;
        String suffix;
        // The secondary label is appended only when a query is set and the label matches it, so a
        // hit on that field shows and is highlighted in the owner line.
        if (StringsKt.isBlank(franchiseAdapter.query) || !StringsKt.contains(str3, franchiseAdapter.query, true)) {
            suffix = "";
        } else {
            suffix = " · ".concat(str3);
        }
        ownerView.setText(franchiseViewHolder.highlightQuery(context, owner + " · " + str4 + suffix));
        boolean zU = StringsKt.isBlank(str2);
        // A missing address shows a placeholder that is not highlighted and is colored differently
        // from real addresses.
        addressView.setText(!zU ? franchiseViewHolder.highlightQuery(context, str2) : new SpannableString("주소 미등록"));
        addressView.setTextColor(context.getColor(!zU ? R.color.text_disabled : R.color.value_empty));
        franchiseViewHolder.dividerView.setVisibility(z ? 8 : 0);
        view.setOnClickListener(new ActionClickListener(franchiseAdapter, 4, franchise));
    }

    /**
     * Sets the query first, so rows rebound by the diff highlight the new text. The diff comes
     * from ListDiffCallback2 in mode 2 and is computed against the current items before they are
     * cleared and refilled with list; it is then dispatched to this adapter.
     */
    public final void updateItems(String newQuery, List list) {
        this.query = newQuery;
        List list2 = this.items;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback2(CollectionsKt.toList(list2), list, 2));
        list2.clear();
        list2.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }
}
