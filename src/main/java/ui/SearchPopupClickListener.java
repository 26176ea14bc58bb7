/*
 * Handles the search popup's buttons with one listener class, where the action number given at
 * construction decides what a click does. Every click is first logged through AppLog.logClick with
 * the clicked view. It then closes the popup, applies one of three date presets, or opens the
 * date-range picker.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.SearchPopupActivity;

import app.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;

import search.DatePreset;
import kotlin.jvm.internal.Intrinsics;

public final class SearchPopupClickListener implements View.OnClickListener {
    /**
     * 0 closes the popup. 1, 2 and 3 pick THIS_MONTH, LAST_7 and LAST_MONTH. Any other value,
     * negative ones included, opens the range picker.
     */
    public final int action;
    public final SearchPopupActivity activity;

    public SearchPopupClickListener(SearchPopupActivity searchPopupActivity, int action) {
        this.action = action;
        this.activity = searchPopupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SearchPopupActivity searchPopupActivity = this.activity;
        switch (action) {
            case 0:
                SimpleDateFormat simpleDateFormat = SearchPopupActivity.DATE_FORMAT;
                ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                searchPopupActivity.finish();
                return;
            case 1:
                SimpleDateFormat simpleDateFormat2 = SearchPopupActivity.DATE_FORMAT;
                ExecutorService executor2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // All three preset branches pass true as the second argument, so they differ only
                // in the DatePreset chosen.
                searchPopupActivity.selectPreset(DatePreset.THIS_MONTH, true);
                return;
            case 2:
                SimpleDateFormat simpleDateFormat3 = SearchPopupActivity.DATE_FORMAT;
                ExecutorService executor3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                searchPopupActivity.selectPreset(DatePreset.LAST_7, true);
                return;
            case 3:
                SimpleDateFormat simpleDateFormat4 = SearchPopupActivity.DATE_FORMAT;
                ExecutorService executor4 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                searchPopupActivity.selectPreset(DatePreset.LAST_MONTH, true);
                return;
            default:
                SimpleDateFormat simpleDateFormat5 = SearchPopupActivity.DATE_FORMAT;
                ExecutorService executor5 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // The default branch catches every action other than 0 to 3, so an unknown action
                // still opens the picker rather than doing nothing.
                searchPopupActivity.showDateRangePicker();
                return;
        }
    }
}
