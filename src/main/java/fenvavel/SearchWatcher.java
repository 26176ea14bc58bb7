/*
 * Reacts to search input by refiltering the picker adapter and applying the change as a DiffUtil
 * result, then updates the clear icon tint, the count label and the list position. It shares the
 * adapter's query and filtered fields, so query has to be written before applyFilter is called.
 */
package fenvavel;

import app.sfin.sfinpay.R;

import ui.HistoryDiffCallback;

import app.model.Franchise;

import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * 검색창 입력을 감지해 어댑터 필터를 갱신하고, clear 아이콘 틴트, RecyclerView 스크롤, 카운트 텍스트를 업데이트하는 리스너.
 */
public final class SearchWatcher implements android.text.TextWatcher {
    public final FenvaVelAdapter adapter;
    public final android.widget.ImageView clearIcon;
    /**
     * Used only as the source of color values.
     */
    public final base.BaseDialogActivity colors;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView countLabel;
    public final java.util.List labels;

    public SearchWatcher(FenvaVelAdapter adapter, android.widget.ImageView clearIcon,
                         base.BaseDialogActivity colors,
                         androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView countLabel,
                         java.util.List labels) {
        this.adapter = adapter;
        this.clearIcon = clearIcon;
        this.colors = colors;
        this.recyclerView = recyclerView;
        this.countLabel = countLabel;
        this.labels = labels;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void afterTextChanged(android.text.Editable s) {
        // A null Editable is treated as an empty query.
        String q = (s != null ? s.toString() : null);
        if (q == null) q = "";

        // adapter의 query를 먼저 반영한 뒤 동일 로직으로 결과 list 재계산 → DiffUtil
        this.adapter.query = q;
        // Captured before filtered is replaced so the diff compares the old rows with the new
        // ones.
        ArrayList<Franchise> oldList = this.adapter.filtered;
        final ArrayList<Franchise> newList = this.adapter.applyFilter();
        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult =
                androidx.recyclerview.widget.DiffUtil.calculateDiff(new HistoryDiffCallback(oldList, newList, 1));
        // Assigned before dispatching updates, so binds triggered by the diff read the new list
        // and getItemCount matches it.
        adapter.filtered = newList;
        diffResult.dispatchUpdatesTo(this.adapter);

        // The clear icon is drawn in the disabled color when the query passes the hd.j.u check and
        // in primary blue otherwise.
        int iconColor = StringsKt.isBlank(q) ? R.color.text_disabled : R.color.primary_blue;
        this.clearIcon.setImageTintList(android.content.res.ColorStateList.valueOf(colors.getColor(iconColor)));
        ListRefresher.refresh(this.adapter, this.countLabel, this.labels);
        this.recyclerView.scrollToPosition(0);
    }
}
