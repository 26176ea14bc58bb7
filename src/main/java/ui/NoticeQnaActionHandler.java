/*
 * Function object for the notice and Q&A screen, where the mode chooses between two background
 * launches. Mode 0 receives a NoticeItem and starts a NoticeItemTask for its numeric id. Any other
 * mode receives the clicked view and starts an a0.c_2 task bound to the activity. Both launches go
 * through kd.a0_2.q in a scope taken from the activity, and h always returns the shared unit
 * value.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.NoticeQnaActivity;

import model.NoticeItem;

public final class NoticeQnaActionHandler implements yc.l_2 {
    public final int mode;
    public final NoticeQnaActivity activity;

    public NoticeQnaActionHandler(NoticeQnaActivity noticeQnaActivity, int mode) {
        this.mode = mode;
        this.activity = noticeQnaActivity;
    }

    @Override
    public final Object h(Object input) {
        kc.m_2 unit = kc.m_2.a;
        int currentMode = this.mode;
        NoticeQnaActivity noticeQnaActivity = this.activity;
        switch (currentMode) {
            case 0: {
                NoticeItem notice = (NoticeItem) input;
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                zc.i.e(notice, "item");
                // The string id is converted by hd.q_2.d. When that returns null, no task starts
                // and the item tap does nothing.
                Number noticeId = hd.q_2.d(notice.id);
                if (noticeId != null) {
                    long longValue = noticeId.longValue();
                    kd.a0_2.q(androidx.lifecycle.k0_2.d(noticeQnaActivity), null, null, new NoticeItemTask(longValue, null), 3);
                }
                return unit;
            }
            default: {
                View view = (View) input;
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                zc.i.e(view, "it");
                // The view is only null-checked. The task receives the activity itself, not the
                // view.
                kd.a0_2.q(androidx.lifecycle.k0_2.d(noticeQnaActivity), null, null, new a0.c_2(noticeQnaActivity, null, 14), 3);
                return unit;
            }
        }
    }
}
