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
import app.task.CoroutineBlock;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NoticeQnaActionHandler implements Function1 {
    public final int mode;
    public final NoticeQnaActivity activity;

    public NoticeQnaActionHandler(NoticeQnaActivity noticeQnaActivity, int mode) {
        this.mode = mode;
        this.activity = noticeQnaActivity;
    }

    @Override
    public final Object invoke(Object input) {
        Unit unit = Unit.INSTANCE;
        int currentMode = this.mode;
        NoticeQnaActivity noticeQnaActivity = this.activity;
        switch (currentMode) {
            case 0: {
                NoticeItem notice = (NoticeItem) input;
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(notice, "item");
                // The string id is converted by hd.q_2.d. When that returns null, no task starts
                // and the item tap does nothing.
                Number noticeId = StringsKt.toLongOrNull(notice.id);
                if (noticeId != null) {
                    long longValue = noticeId.longValue();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(noticeQnaActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NoticeDetailFetch(longValue).run(continuation));
                }
                return unit;
            }
            default: {
                View view = (View) input;
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "it");
                // The view is only null-checked. The task receives the activity itself, not the
                // view.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(noticeQnaActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineBlock(noticeQnaActivity, null, 14));
                return unit;
            }
        }
    }
}
