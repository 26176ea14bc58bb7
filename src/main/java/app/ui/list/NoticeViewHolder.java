/*
 * Keeps the views of one notice row and a reference to its NoticeAdapter, and offers a dp-to-pixel
 * helper for sizes set in code.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
    public final View badgesLayout;
    public final View cardView;
    public final TextView contentView;
    public final TextView dateView;
    public final TextView importantBadgeView;
    public final TextView titleView;
    public final TextView unreadBadgeView;
    public final NoticeAdapter adapter;

    public NoticeViewHolder(NoticeAdapter noticeAdapter, View view) {
        // As with other holders, a wrong view type under these ids throws ClassCastException, and
        // a missing id leaves the field null.
        super(view);
        this.adapter = noticeAdapter;
        View viewFindViewById = view.findViewById(R.id.card_notice);
        this.cardView = viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tv_title);
        this.titleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.tv_date);
        this.dateView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tv_content);
        this.contentView = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.tv_badge_important);
        this.importantBadgeView = (TextView) viewFindViewById5;
        this.unreadBadgeView = (TextView) view.findViewById(R.id.tv_badge_unread);
        View viewFindViewById6 = view.findViewById(R.id.ll_badges);
        this.badgesLayout = viewFindViewById6;
    }

    /**
     * Multiplies by the display density from the resources reached through a, then truncates: 8 dp
     * at density 2.75 gives 22 px, and negative results round toward zero.
     */
    public final int dpToPx(int i) {
        return (int) (i * this.itemView.getResources().getDisplayMetrics().density);
    }
}
