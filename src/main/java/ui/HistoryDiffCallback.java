/*
 * Tells a list diff which rows are the same item and which changed, for three kinds of list picked
 * by mode: 0 for PaymentRecordItem rows, 1 for Franchise rows and any other value for
 * CalendarDayData cells. Both lists must hold the type that matches the mode, since each method
 * casts elements without checking. The size methods return the same list size in every mode.
 */
package ui;

import androidx.recyclerview.widget.DiffUtil;

import app.model.Franchise;
import app.payment.CalendarDayData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDiffCallback extends DiffUtil.Callback {
    public final int mode;
    public final List oldList;
    public final ArrayList newList;

    public HistoryDiffCallback(List oldList, ArrayList newList, int mode) {
        this.mode = mode;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.mode) {
            case 0:
                PaymentRecordItem oldItem = (PaymentRecordItem) this.oldList.get(oldItemPosition);
                PaymentRecordItem newItem = (PaymentRecordItem) this.newList.get(newItemPosition);
                oldItem.getClass();
                Intrinsics.checkNotNullParameter(newItem, "other");
                // A row counts as unchanged only when the record is equal and all three display
                // flags match, so toggling selection, highlight or expansion rebinds the row even
                // when the record is the same.
                return oldItem.record.equals(newItem.record) && oldItem.selected == newItem.selected && oldItem.highlighted == newItem.highlighted && oldItem.expanded == newItem.expanded;
            case 1:
                // Franchise rows are never reported unchanged, so every row matched by id is
                // rebound on each update.
                return false;
            default:
                return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.mode) {
            case 0:
                return Intrinsics.areEqual(((PaymentRecordItem) this.oldList.get(oldItemPosition)).uniqueKey, ((PaymentRecordItem) this.newList.get(newItemPosition)).uniqueKey);
            case 1:
                Franchise oldFranchise = (Franchise) this.oldList.get(oldItemPosition);
                Integer oldId = oldFranchise != null ? Integer.valueOf(oldFranchise.id) : null;
                Franchise newFranchise = (Franchise) this.newList.get(newItemPosition);
                // Null entries are compared as null ids, so two null franchises count as the same
                // item and a null never matches a real one.
                return Intrinsics.areEqual(oldId, newFranchise != null ? Integer.valueOf(newFranchise.id) : null);
            default:
                CalendarDayData oldDay = (CalendarDayData) this.oldList.get(oldItemPosition);
                CalendarDayData newDay = (CalendarDayData) this.newList.get(newItemPosition);
                // Empty padding cells have no day to compare, so they match only by position: a
                // cell at index 2 that is empty in either list matches whatever sits at index 2 in
                // the other, while day 15 matches day 15 even if it moved from index 16 to 18.
                return (oldDay.isEmpty || newDay.isEmpty) ? oldItemPosition == newItemPosition : oldDay.day == newDay.day;
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.mode) {
            case 0:
                return this.newList.size();
            case 1:
                return this.newList.size();
            default:
                return this.newList.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.mode) {
            case 0:
                return this.oldList.size();
            case 1:
                return this.oldList.size();
            default:
                return this.oldList.size();
        }
    }
}
