/*
 * Handles clicks on the notice and Q&A screen, with the mode fixed at construction choosing the
 * action. Mode 0 closes the screen, mode 1 clears the search field, and modes 2, 3 and any higher
 * value set the list filter to all, unread or important. Every branch logs the click before
 * acting. The filter branches then call updateFilterChips and applyFilters on the activity, in
 * that order.
 */
package ui;

import android.view.View;
import android.widget.EditText;

import app.sfin.sfinpay.activity.NoticeQnaActivity;

import notice.NoticeFilterType;
import app.sfin.sfinpay.databinding.ActivityNoticeQnaBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

import app.log.AppLog;

public final class NoticeQnaClickListener implements View.OnClickListener {
    /**
     * Values 0 through 3 each have their own branch, and anything else runs the default branch.
     */
    public final int mode;
    public final NoticeQnaActivity activity;

    public NoticeQnaClickListener(NoticeQnaActivity noticeQnaActivity, int mode) {
        this.mode = mode;
        this.activity = noticeQnaActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        NoticeQnaActivity noticeQnaActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                noticeQnaActivity.finish();
                break;
            }
            case 1: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                ActivityNoticeQnaBinding noticeQnaBinding = noticeQnaActivity.binding;
                // A missing binding throws instead of silently skipping the clear.
                if (noticeQnaBinding != null) {
                    ((EditText) noticeQnaBinding.etSearch).getText().clear();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 2: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // The filter field is assigned before both activity calls, so both run after the
                // new value is in place.
                noticeQnaActivity.filter = NoticeFilterType.ALL;
                noticeQnaActivity.updateFilterChips();
                noticeQnaActivity.applyFilters();
                break;
            }
            case 3: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                noticeQnaActivity.filter = NoticeFilterType.UNREAD;
                noticeQnaActivity.updateFilterChips();
                noticeQnaActivity.applyFilters();
                break;
            }
            // Any mode above 3, or below 0, lands here, so an unknown mode selects the important
            // filter.
            default: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                noticeQnaActivity.filter = NoticeFilterType.IMPORTANT;
                noticeQnaActivity.updateFilterChips();
                noticeQnaActivity.applyFilters();
                break;
            }
        }
    }
}
