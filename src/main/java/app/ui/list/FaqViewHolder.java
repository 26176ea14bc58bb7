/*
 * Looks up and keeps the views of one FAQ row (card, question and answer layouts, question mark,
 * title, content and arrow), together with a reference to the owning NoticeAdapter.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

public final class FaqViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final View answerLayout;
    public final TextView contentView;
    public final View questionLayout;
    public final TextView questionMarkView;
    public final TextView titleView;
    public final ImageView arrowView;
    public final NoticeAdapter adapter;

    public FaqViewHolder(NoticeAdapter noticeAdapter, View view) {
        // Lookups run once per holder. A view of the wrong type under one of these ids throws
        // ClassCastException; a missing id leaves its field null.
        super(view);
        this.adapter = noticeAdapter;
        View viewFindViewById = view.findViewById(R.id.card_faq);
        this.cardView = viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.ll_question);
        this.questionLayout = viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.ll_answer);
        this.answerLayout = viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tv_q_mark);
        this.questionMarkView = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.tv_title);
        this.titleView = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.tv_content);
        this.contentView = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.iv_arrow);
        this.arrowView = (ImageView) viewFindViewById7;
    }
}
