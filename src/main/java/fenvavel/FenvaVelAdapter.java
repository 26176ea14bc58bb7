/*
 * Binds a merchant list to picker rows, where a null entry in filtered stands for the "all
 * merchants" row placed first by applyFilter. The constructor and SearchWatcher both fill filtered
 * from applyFilter, which reads merchants and query, and onBindViewHolder reads filtered, amounts,
 * total, showAmount and selectedId to style each row. A click calls listener with null for the all
 * row or with the merchant otherwise.
 */
package fenvavel;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import app.model.Franchise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** 가맹점 리스트(전체 = items 인덱스 0 + 가맹점). 클릭=선택, 검색 필터 지원. */
public final class FenvaVelAdapter extends RecyclerView.Adapter {
    public final List<Franchise> merchants;
    public final String monthLabel;
    public final Function1<Franchise, Unit> listener;
    public final Integer selectedId;
    public boolean showAmount; // false면 금액 대신 "—" 표시

    /** 가맹점 id별 금액. */
    public Map<Integer, Double> amounts = MapsKt.emptyMap();
    /**
     * Grand total shown in the all row's sub text; null formats as 0.
     */
    public Double total;

    public String query = "";
    /**
     * Rows actually bound; getItemCount and every position refer to this list, including the null
     * all row when present.
     */
    public ArrayList<Franchise> filtered;

    public FenvaVelAdapter(List<Franchise> merchants, Integer selectedId,
                                  String monthLabel, Function1<Franchise, Unit> listener) {
        this.merchants = merchants;
        this.monthLabel = monthLabel;
        this.listener = listener;
        this.selectedId = selectedId;
        // Runs after merchants is assigned because applyFilter iterates it; query already holds
        // its initializer value here.
        this.filtered = applyFilter();
    }

    @Override public int getItemCount() { return this.filtered.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int vt) {
        android.view.View v = android.view.LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchant_picker, parent, false);
        return new MerchantViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MerchantViewHolder h = (MerchantViewHolder) holder;
        android.view.View item = h.itemView;
        android.widget.TextView avatar = h.avatar, nameView = h.name, badge = h.badge, sub = h.sub, amt = h.amount;
        final Franchise f = this.filtered.get(position);
        boolean isLast = position == this.filtered.size() - 1;
        if (f == null) {
            // 전체 가맹점 row (filtered 선두, 검색어 없을 때만 포함)
            final int size = this.merchants.size();
            final Double grandTotal = this.total;
            final boolean amountsReady = this.showAmount;
            final Runnable onClick = () -> listener.invoke(null);
            // A null selectedId means no single merchant is chosen, so the all row is the
            // highlighted one.
            final boolean sel = (selectedId == null);
            final String monthLabel = this.monthLabel;
            android.content.Context ctx = item.getContext();
            h.setSelectedState(sel);
            avatar.setText("전");
            avatar.setBackgroundResource(R.drawable.bg_picker_avatar_all);
            avatar.setTextColor(ctx.getColor(R.color.white));
            nameView.setText("전체 가맹점");
            nameView.setTextColor(ctx.getColor(R.color.text_primary));
            badge.setVisibility(android.view.View.GONE);
            sub.setVisibility(android.view.View.VISIBLE);
            // Counts the full merchant list, not the filtered one; for example 12 merchants,
            // showAmount true and total 1500000.0 give "12개 · <monthLabel> 1,500,000 원", while
            // showAmount false shows the dash with no unit.
            sub.setText(size + "개 · " + monthLabel + " " + MerchantViewHolder.formatAmount(grandTotal, amountsReady) + (amountsReady ? " 원" : ""));
            sub.setTextColor(ctx.getColor(sel ? R.color.on_tint_blue_sub : R.color.text_disabled));
            amt.setVisibility(android.view.View.GONE);
            item.setOnClickListener(v -> onClick.run());
        } else {
            final int fid = f.id;
            final Double myAmount = this.amounts.get(fid);
            final boolean amountsReady = this.showAmount;
            // fid is an int, so selectedId is unboxed and compared by value, after the null check
            // rules out an unboxing exception.
            final boolean sel = (selectedId != null && selectedId == fid);
            final Runnable onClick = () -> listener.invoke(f);
            android.content.Context ctx = item.getContext();
            // A status passing the hd.j.u check or equal to ACTIVE in any letter case counts as
            // active; anything else gets the dormant badge and muted colors.
            boolean active = StringsKt.isBlank(f.status) || "ACTIVE".equalsIgnoreCase(f.status);
            h.setSelectedState(sel);
            String fname = f.name;
            String av = StringsKt.take(StringsKt.trim((CharSequence) fname).toString(), 1);
            avatar.setText(StringsKt.isBlank(av) ? "?" : av);
            avatar.setBackgroundResource(R.drawable.bg_picker_avatar_default);
            avatar.setTextColor(ctx.getColor(active ? R.color.text_muted : R.color.value_empty));
            nameView.setText(StringsKt.isBlank(fname) ? "이름 미등록" : fname);
            nameView.setTextColor(ctx.getColor(active ? R.color.text_primary : R.color.text_secondary));
            if (active) {
                badge.setVisibility(android.view.View.GONE);
            } else {
                badge.setVisibility(android.view.View.VISIBLE);
                badge.setText("휴면");
                badge.setBackgroundResource(R.drawable.bg_merchant_badge_dormant);
                badge.setTextColor(ctx.getColor(R.color.text_muted));
            }
            String businessNumber = f.businessNumber;
            String phone = f.phone;
            // 숫자만 추려 10자리면 XXX-XX-XXXXX 형태로 변환, 아니면 표시 안 함
            StringBuilder digits = new StringBuilder();
            for (char c : businessNumber.toCharArray()) if (Character.isDigit(c)) digits.append(c);
            String bizStr = "";
            // Only exactly ten digits are shown, split 3-2-5: digits 0123456789 become
            // 012-34-56789; any other count leaves bizStr empty.
            if (digits.length() == 10) {
                String d = digits.toString();
                bizStr = d.substring(0, 3) + "-" + d.substring(3, 5) + "-" + d.substring(5);
            }
            Iterable<String> values = CollectionsKt.listOf(bizStr, phone);
            ArrayList<String> parts = new ArrayList<>();
            // Keeps only entries the hd.j.u check does not flag, then lc.j.v receives them with
            // the " · " separator.
            for (String v : values) { if (!StringsKt.isBlank(v)) parts.add(v); }
            String subText = String.join(" · ", parts);
            sub.setVisibility(StringsKt.isBlank(subText) ? android.view.View.GONE : android.view.View.VISIBLE);
            sub.setText(subText);
            sub.setTextColor(ctx.getColor(sel ? R.color.on_tint_blue_sub : R.color.text_disabled));
            amt.setVisibility(android.view.View.VISIBLE);
            amt.setText(MerchantViewHolder.formatAmount(myAmount, amountsReady));
            // Amount text uses the secondary color only when amounts are shown and the amount,
            // null counting as 0, is above zero.
            amt.setTextColor(ctx.getColor((amountsReady && (myAmount == null ? 0.0d : myAmount) > 0) ? R.color.text_secondary : R.color.text_disabled));
            // Must follow setSelectedState, which would otherwise make the divider under the final
            // row visible again.
            if (isLast) h.divider.setVisibility(android.view.View.GONE);
            item.setOnClickListener(v -> onClick.run());
        }
    }

    /**
     * query로 거른 가맹점 목록.
     * 검색어가 없으면 맨 앞에 '전체' row(null)를 붙임.
     */
    public ArrayList<Franchise> applyFilter() {
        ArrayList<Franchise> result = new ArrayList<>();
        // Every merchant is kept while the query passes the hd.j.u check; otherwise
        // Franchise.matches decides each one.
        for (Franchise f : this.merchants) if (StringsKt.isBlank(this.query) || f.matches(this.query)) result.add(f);
        // The null entry is added only in the unfiltered case, so a search never shows the all
        // row.
        return StringsKt.isBlank(this.query) ? new ArrayList<>(CollectionsKt.plus(CollectionsKt.listOf((Franchise) null), result)) : result;
    }

    /** 월 매출 요약 반영: 가맹점 id별 금액과 합계를 받아 금액 표시를 켜고 목록을 다시 그림. */
    public void setMonthSummary(Map<Integer, Double> amounts, Double total) {
        this.amounts = amounts;
        this.total = total;
        this.showAmount = true;
        notifyDataSetChanged();
    }
}
