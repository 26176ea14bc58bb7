/*
 * Compares an old and a new list item by item for one of three row kinds chosen by kind. The kinds
 * are risk transactions, unsettled settlements and franchises. b decides whether two positions
 * hold the same item by a key field: detection log id, due date plus currency, or franchise id. a
 * then decides whether their contents match, with a different rule for each kind. g and h report
 * the new and old list sizes, which are read the same way for every kind.
 */
package app.ui.list;

import app.sfin.common.network.dto.RiskTransactionItemDto;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;

import androidx.recyclerview.widget.DiffUtil;

import app.model.Franchise;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ListDiffCallback2 extends DiffUtil.Callback {
    // 0: risk transactions, 1: unsettled settlements, otherwise franchises
    public final int kind;
    public final List oldItems;
    public final Object newItems;

    public ListDiffCallback2(List list, List list2, int i) {
        super();
        this.kind = i;
        this.oldItems = list;
        this.newItems = list2;
    }

    // Whether the contents of the two items are the same
    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                // Risk rows compare the whole old and new items with zc.i.a, so any differing
                // field counts as a change.
                return Intrinsics.areEqual(this.oldItems.get(i), ((List) this.newItems).get(i2));
            case 1:
                List list = (List) this.newItems;
                // Settlement contents count as equal only at the same position in lists of equal
                // size. Example: old [A, B] and new [A, B, C] differ in size, so every pair
                // returns false, and all matching rows are treated as changed.
                if (i == i2) {
                    List list2 = this.oldItems;
                    if (list2.size() == list.size()) {
                        return Intrinsics.areEqual(list2.get(i), list.get(i2));
                    }
                }
                return z;
            default:
                // Franchise rows always report changed contents, so every franchise that is kept
                // is treated as changed.
                return z;
        }
    }

    // Whether the two positions hold the same item
    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                return ((RiskTransactionItemDto) this.oldItems.get(i)).getDetectionLogId() == ((RiskTransactionItemDto) ((List) this.newItems).get(i2)).getDetectionLogId();
            case 1:
                UnsettledSettlementItemDto unsettledSettlementItemDto = (UnsettledSettlementItemDto) this.oldItems.get(i);
                UnsettledSettlementItemDto unsettledSettlementItemDto2 = (UnsettledSettlementItemDto) ((List) this.newItems).get(i2);
                // Two settlements are the same item only when both due date and currency match; a
                // matching date with a different currency is a different item.
                if (Intrinsics.areEqual(unsettledSettlementItemDto.getSettleDueDate(), unsettledSettlementItemDto2.getSettleDueDate()) && Intrinsics.areEqual(unsettledSettlementItemDto.getCurrency(), unsettledSettlementItemDto2.getCurrency())) {
                    z = true;
                }
                return z;
            default:
                if (((Franchise) this.oldItems.get(i)).id == ((Franchise) ((List) this.newItems).get(i2)).id) {
                    z = true;
                }
                return z;
        }
    }

    // Size of the new list
    @Override
    public final int getNewListSize() {
        // All three branches read the new list the same way.
        switch (this.kind) {
            case 0:
                return ((List) this.newItems).size();
            case 1:
                return ((List) this.newItems).size();
            default:
                return ((List) this.newItems).size();
        }
    }

    // Size of the old list
    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return this.oldItems.size();
            case 1:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }
}
