/*
 * Click handler that closes a bottom sheet. Variant 0 only dismisses it, while every other variant
 * first passes the clicked view to AppLog.process and then dismisses, so that processing runs
 * while the dialog is still showing.
 */
package app.ui;

import android.view.View;

import java.util.concurrent.ExecutorService;

import app.log.AppLog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    public final BottomSheetDialog dialog;

    /**
     * Any variant other than 0 behaves the same.
     */
    public DismissClickListener(BottomSheetDialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                {
                    ExecutorService executor = AppLog.executor;
                    AppLog.logClick(view);
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    ExecutorService executor = AppLog.executor;
                    AppLog.logClick(view);
                    dialog.dismiss();
                    return;
                }
        }
    }
}
