/*
 * Diff callback that compares an old and a new item list in two modes. Mode 0 matches NoticeItem
 * entries by id and expects source to be a CallbackFunction; every other mode matches
 * PaymentHistoryItem entries by PaymentHistoryAdapter.itemKey and expects source to be that
 * adapter. g and h report the new and old sizes.
 */
package app.ui.list;

import androidx.recyclerview.widget.DiffUtil;

import ui.PaymentHistoryAdapter;

import item.ListItem;

import model.NoticeItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListDiffCallback extends DiffUtil.Callback {
    public final int mode;
    public final ArrayList newItems;
    public final Object source;
    public final List oldItems;

    public ListDiffCallback(List oldItems, ArrayList newItems, Object source, int i) {
        this.mode = i;
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.source = source;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        switch (this.mode) {
            case 0:
                if (((Boolean) ((Function1) this.source).invoke(Integer.valueOf(i))).booleanValue() || i != i2 || this.oldItems.size() != this.newItems.size() || !Intrinsics.areEqual(this.oldItems.get(i), this.newItems.get(i2))) {
                    return false;
                }
                return true;
            default:
                return i == i2 && this.oldItems.size() == this.newItems.size() && Intrinsics.areEqual(this.oldItems.get(i), this.newItems.get(i2));
        }
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        switch (this.mode) {
            case 0:
                return Intrinsics.areEqual(((NoticeItem) this.oldItems.get(i)).id, ((NoticeItem) this.newItems.get(i2)).id);
            default:
                PaymentHistoryAdapter paymentHistoryAdapter = (PaymentHistoryAdapter) this.source;
                return Intrinsics.areEqual(PaymentHistoryAdapter.itemKey(paymentHistoryAdapter, (ListItem) this.oldItems.get(i)), PaymentHistoryAdapter.itemKey(paymentHistoryAdapter, (ListItem) this.newItems.get(i2)));
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.mode) {
            case 0:
                return this.newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.mode) {
            case 0:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }
}
