/*
 * Holds the cursor and fill values used while laying out items, and hands out the next view to
 * place. When scrapList is null, nextView asks the recycler for the view at currentPosition and
 * then steps the cursor by itemDirection. Otherwise it searches the scrap for a non-removed holder
 * at currentPosition and moves the cursor to the nearest other scrap item ahead.
 */
package app.state;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LayoutState {
    public boolean recycleEnabled;
    public boolean infinite;
    public int extraSpace;
    public int offset;
    public int pageSize;
    public int currentPosition;
    public int itemDirection;
    public int lastScrollDelta;
    public int itemCount;
    public int scrollingOffset;
    public int availableSpace;
    public List scrapList;

    /**
     * Moves currentPosition to the closest scrap item at or ahead of it in itemDirection, skipping
     * the given view and removed holders, or to -1 if none. For example, with currentPosition 5,
     * direction -1 and candidates at 3 and 7, the distances are 2 and -2, so 3 is chosen.
     */
    public final void assignNearestPosition(View view) {
        int size = this.scrapList.size();
        View nearest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int index = 0; index < size; index++) {
            View candidate = ((RecyclerView.ViewHolder) this.scrapList.get(index)).itemView;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) candidate.getLayoutParams();
            if (candidate != view) {
                if (!params.isItemRemoved()) {
                    // Multiplying by itemDirection makes items behind the cursor negative so the
                    // next check drops them.
                    int distance = (params.getViewLayoutPosition() - this.currentPosition) * this.itemDirection;
                    if (distance >= 0 && distance < minDistance) {
                        minDistance = distance;
                        nearest = candidate;
                        // Zero is the smallest possible distance, so the search can stop.
                        if (minDistance == 0) {
                            break;
                        }
                    }
                }
            }
        }
        if (nearest == null) {
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((RecyclerView.LayoutParams) nearest.getLayoutParams()).getViewLayoutPosition();
        }
    }

    public final View nextView(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> list = this.scrapList;
        if (list == null) {
            View view = recycler.getViewForPosition(this.currentPosition);
            this.currentPosition += this.itemDirection;
            return view;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            View view = ((RecyclerView.ViewHolder) this.scrapList.get(index)).itemView;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (!params.isItemRemoved() && this.currentPosition == params.getViewLayoutPosition()) {
                assignNearestPosition(view);
                return view;
            }
        }
        // No non-removed scrap holder sits at currentPosition; the cursor is left unchanged.
        return null;
    }
}
