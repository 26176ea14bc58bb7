/*
 * Shows a list of NoticeItem rows, either as notice cards or as FAQ question rows depending on the
 * BoardType passed in, and lets the user expand rows to read the content. Three pieces of state
 * are shared by every method: the items list, the set of expanded positions and the set of
 * positions whose content is still being fetched. Binding reads all three to pick text, visibility
 * and styling. A tap goes through toggleItem, which changes the sets, may ask the tracker for
 * missing content and marks rows for rebinding. updateContent later stores the fetched text,
 * clears the loading flag and marks the row again.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

import model.NoticeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeAdapter extends RecyclerView.Adapter {
    public final BoardType mode;
    public final Function1 listener;
    public final Function2 tracker;
    /**
     * Held as Object and cast to List or Collection wherever it is read; updateContent replaces it
     * with a new list instead of changing it in place.
     */
    public Object items;
    /**
     * Adapter positions of open rows; in FAQ mode toggleItem keeps at most one position here.
     */
    public final LinkedHashSet expandedPositions;
    /**
     * Positions whose content has been requested but not yet delivered; while a position is here
     * its row shows a placeholder instead of the content.
     */
    public final LinkedHashSet loadingPositions;

    public NoticeAdapter(BoardType boardType, Function1 noticeQnaActionHandler, Function2 dispatchFunction) {
        this.mode = boardType;
        this.listener = noticeQnaActionHandler;
        this.tracker = dispatchFunction;
        this.items = CollectionsKt.emptyList();
        this.expandedPositions = new LinkedHashSet();
        this.loadingPositions = new LinkedHashSet();
    }

    /**
     * Expands or collapses the row at position i. Rows are keyed by position, so the caller must
     * pass the position the item currently has in items.
     */
    public static final void toggleItem(NoticeAdapter noticeAdapter, int i, NoticeItem noticeItem) {
        LinkedHashSet linkedHashSet2 = noticeAdapter.loadingPositions;
        LinkedHashSet linkedHashSet3 = noticeAdapter.expandedPositions;
        boolean contains = linkedHashSet3.contains(i);
        // Copy of the expanded positions taken before the change, so the rows expanded until now get refreshed too
        Iterable previouslyExpanded = CollectionsKt.toList(linkedHashSet3);
        // A second tap on an open row only collapses it and never fetches anything.
        if (contains) {
            linkedHashSet3.remove(i);
        } else {
            // FAQ mode opens one answer at a time, so any other open row is closed before this one
            // is added.
            if (noticeAdapter.mode == BoardType.FAQ) {
                linkedHashSet3.clear();
            }
            linkedHashSet3.add(i);
            // Content is requested only when it is empty and no request for this position is
            // pending, so repeated taps while loading send one request.
            if (noticeItem.content.length() == 0 && !linkedHashSet2.contains(i)) {
                linkedHashSet2.add(i);
                noticeAdapter.tracker.invoke(noticeItem, Integer.valueOf(i));
            }
        }
        // Example in FAQ mode: row 2 is open and row 5 is tapped. The set is cleared and becomes
        // {5}, the snapshot still holds {2}, so d is called for row 2 and then for row 5.
        Iterator it = previouslyExpanded.iterator();
        while (it.hasNext()) {
            int intValue = ((Number) it.next()).intValue();
            // The tapped row is skipped here because it is always passed to d once after the loop,
            // whether it opened or closed.
            if (intValue != i) {
                noticeAdapter.notifyItemRangeChanged(intValue, 1);
            }
        }
        noticeAdapter.notifyItemRangeChanged(i, 1);
        // The listener runs after the sets are updated, so it sees the new expanded state.
        noticeAdapter.listener.invoke(noticeItem);
    }

    // Item count
    @Override
    public final int getItemCount() {
        return ((List) this.items).size();
    }

    // View type: 0 for notice cards, 1 for FAQ rows
    @Override
    public final int getItemViewType(int i) {
        // Only NOTICE gives type 0; FAQ and any other mode give type 1, which e turns into an FAQ
        // row.
        if (this.mode == BoardType.NOTICE) {
            return 0;
        }
        return 1;
    }

    // Binds a notice card or an FAQ row
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        int dpToPx;
        if (viewHolderBase instanceof NoticeViewHolder) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolderBase;
            NoticeItem noticeItem = (NoticeItem) ((List) this.items).get(i);
            View view = noticeViewHolder.cardView;
            Intrinsics.checkNotNullParameter(noticeItem, "item");
            NoticeAdapter noticeAdapter = noticeViewHolder.adapter;
            boolean z = noticeItem.read;
            Context context = noticeViewHolder.itemView.getContext();
            TextView textView = noticeViewHolder.titleView;
            textView.setText(noticeItem.title);
            noticeViewHolder.dateView.setText(noticeItem.date);
            // The placeholder wins over the content for as long as the position is in
            // loadingPositions, even if some content is already set.
            noticeViewHolder.contentView.setText(noticeAdapter.loadingPositions.contains(Integer.valueOf(i)) ? "불러오는 중입니다..." : noticeItem.content);
            boolean z2 = false;
            boolean z3 = true;
            View view3 = noticeViewHolder.importantBadgeView;
            boolean z4 = noticeItem.isImportant;
            view3.setVisibility(z4 ? 0 : 8);
            noticeViewHolder.unreadBadgeView.setVisibility(z ^ true ? 0 : 8);
            // The badge row is hidden only for an item that is both read and not important; an
            // unread or important item keeps it visible.
            if (z && !z4) {
                z3 = false;
            }
            noticeViewHolder.badgesLayout.setVisibility(z3 ? 0 : 8);
            view.setBackgroundResource(z ? R.drawable.bg_sub_card : R.drawable.bg_notice_unread);
            int dpToPx2 = noticeViewHolder.dpToPx(16);
            // Unread cards get 3 dp of extra left padding, 19 dp against 16 dp for read cards,
            // next to their unread background.
            if (z) {
                dpToPx = dpToPx2;
            } else {
                dpToPx = dpToPx2 + noticeViewHolder.dpToPx(3);
            }
            view.setPadding(dpToPx, noticeViewHolder.dpToPx(14), noticeViewHolder.dpToPx(16), noticeViewHolder.dpToPx(14));
            textView.setTextColor(context.getColor(z ? R.color.sub_text : R.color.text_primary));
            // The content text is shown only while this position is expanded; the collapsed state
            // still gets its text set, so opening the row needs no extra work.
            if (noticeAdapter.expandedPositions.contains(Integer.valueOf(i))) {
                z2 = true;
            }
            noticeViewHolder.contentView.setVisibility(z2 ? 0 : 8);
            // The listener captures this bind's position and item, so a later change to items
            // needs the row to be bound again before taps act on the new data.
            view.setOnClickListener(new ItemClickListener(noticeAdapter, i, noticeItem, 1));
            return;
        }
        if (viewHolderBase instanceof FaqViewHolder) {
            FaqViewHolder faqViewHolder = (FaqViewHolder) viewHolderBase;
            NoticeItem noticeItem2 = (NoticeItem) ((List) this.items).get(i);
            Intrinsics.checkNotNullParameter(noticeItem2, "item");
            NoticeAdapter noticeAdapter2 = faqViewHolder.adapter;
            Context context2 = faqViewHolder.itemView.getContext();
            boolean contains = noticeAdapter2.expandedPositions.contains(i);
            faqViewHolder.titleView.setText(noticeItem2.title);
            faqViewHolder.contentView.setText(noticeAdapter2.loadingPositions.contains(Integer.valueOf(i)) ? "불러오는 중입니다..." : noticeItem2.content);
            faqViewHolder.answerLayout.setVisibility(contains ? 0 : 8);
            faqViewHolder.cardView.setBackgroundResource(contains ? R.drawable.bg_faq_expanded : R.drawable.bg_faq_collapsed);
            faqViewHolder.questionMarkView.setTextColor(context2.getColor(contains ? R.color.primary_blue : R.color.chevron));
            faqViewHolder.arrowView.setImageResource(contains ? R.drawable.keyboard_arrow_up_24px : R.drawable.ic_arrow_down_16);
            // Only the question area takes the tap here, unlike the notice card where the whole
            // card does.
            faqViewHolder.questionLayout.setOnClickListener(new ItemClickListener(noticeAdapter2, i, noticeItem2, 0));
        }
    }

    // Creates the view holder for the given view type
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Any view type other than 0 inflates the FAQ layout.
        if (i == 0) {
            View inflate = from.inflate(R.layout.item_notice_card, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new NoticeViewHolder(this, inflate);
        }
        View inflate2 = from.inflate(R.layout.item_faq, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        return new FaqViewHolder(this, inflate2);
    }

    public final void updateContent(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "content");
        // An out-of-range position, for example one from a request sent before items was replaced
        // with a shorter list, is ignored and leaves the loading flag set.
        if (i < 0 || i >= ((Collection) this.items).size()) {
            return;
        }
        Iterable iterable = (Iterable) this.items;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // The counter can only be negative after int overflow; k_2.h is called then and the
            // loop ends with a throw.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            NoticeItem noticeItem = (NoticeItem) next;
            if (i2 == i) {
                // Mask 59 keeps every field except the content
                noticeItem = noticeItem.copy(noticeItem.id, noticeItem.title, str, noticeItem.date, noticeItem.isImportant, noticeItem.read);
            }
            arrayList.add(noticeItem);
            i2 = i3;
        }
        this.items = arrayList;
        // The loading flag is cleared only after the new list is in place, so the rebind shows the
        // delivered content rather than the placeholder.
        this.loadingPositions.remove(Integer.valueOf(i));
        notifyItemRangeChanged(i, 1);
    }
}
