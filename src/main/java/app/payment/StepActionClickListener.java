/*
 * Routes clicks on the sales calendar screen by action code. Codes 0 and 1 move the screen's
 * shared calendar back or forward one month and then redraw it. Any other code reloads the
 * merchant list. Every branch first passes the view to AppLog.logClick.
 */
package app.payment;

import android.view.View;

import app.log.AppLog;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class StepActionClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built. Every value other than 0 and 1, not only 2, takes the
     * merchant-reload path.
     */
    public final int action;
    public final SalesCalendarFragment screen;

    public StepActionClickListener(final SalesCalendarFragment screen, final int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                final ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // Field 2 is Calendar.MONTH, and add rolls the year over, so stepping back from
                // the first month lands on the last month of the previous year. refreshMonth must
                // follow so the screen shows the new month.
                this.screen.calendar.add(2, -1);
                this.screen.refreshMonth();
                break;
            }
            case 1: {
                final ExecutorService executor2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.screen.calendar.add(2, 1);
                this.screen.refreshMonth();
                break;
            }
            case 2: {
                final ExecutorService executor3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.screen.loadMerchants();
                break;
            }
            default: {
                final ExecutorService executor4 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.screen.loadMerchants();
                break;
            }
        }
    }
}
