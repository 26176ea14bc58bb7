/*
 * Click listener for MainActivity views that records each click through AppLog.logClick. Kinds 0
 * and 1 only log the click; any other kind also writes a debug message through AppLogger.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.MainActivity;

import app.log.AppLog;
import logging.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class MainClickListener implements View.OnClickListener {

    public final int kind;

    public MainClickListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = MainActivity.INITIAL_INDEX;
                ExecutorService executorService = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                return;
            case 1:
                ExecutorService executorService2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                return;
            default:
                ExecutorService executorService3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // Only this branch adds a debug log line, alongside the click log that all kinds
                // share.
                AppLogger.INSTANCE.debug("PG체크 백그라운드 클릭");
                return;
        }
    }
}
