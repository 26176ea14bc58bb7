/*
 * Handles clicks on the history screen, with one listener class serving several buttons chosen by
 * kind. Kind 0 closes the screen, and kinds 1, 2 and any other value switch the activity's filter
 * to TODAY, RECENT or PENDING. Every click is logged before it acts.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.VanHistoryActivity;

import app.log.AppLog;
import app.model.HistoryFilter;

public final class VanHistoryClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value above 2 falls to PENDING.
     */
    public final int kind;
    public final VanHistoryActivity activity;

    public VanHistoryClickListener(VanHistoryActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        VanHistoryActivity vanHistoryActivity = this.activity;
        switch (i) {
            case 0:
                AppLog.logClick(view);
                vanHistoryActivity.finish();
                break;
            case 1:
                AppLog.logClick(view);
                HistoryFilter today = HistoryFilter.TODAY;
                // Reloads only when the filter actually changes, so tapping the filter that is
                // already selected starts no new load.
                if (vanHistoryActivity.filter != today) {
                    vanHistoryActivity.filter = today;
                    vanHistoryActivity.loadHistory();
                }
                break;
            case 2:
                AppLog.logClick(view);
                HistoryFilter recent = HistoryFilter.RECENT;
                if (vanHistoryActivity.filter != recent) {
                    vanHistoryActivity.filter = recent;
                    vanHistoryActivity.loadHistory();
                }
                break;
            default:
                AppLog.logClick(view);
                HistoryFilter pending = HistoryFilter.PENDING;
                if (vanHistoryActivity.filter != pending) {
                    vanHistoryActivity.filter = pending;
                    vanHistoryActivity.loadHistory();
                }
                break;
        }
    }
}
