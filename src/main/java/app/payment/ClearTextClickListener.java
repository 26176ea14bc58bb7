/*
 * Empties one edit field when it is clicked, after passing the view to AppLog.logClick.
 */
package app.payment;

import android.view.View;
import android.widget.EditText;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class ClearTextClickListener implements View.OnClickListener {
    /**
     * mode never changes what onClick does: all five branches, 0 to 3 and the default, run the
     * same log-and-clear steps on target.
     */
    public final int mode;
    public final EditText target;

    public ClearTextClickListener(final int mode, final EditText target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // Clearing the Editable in place fires the field's TextWatchers. A watcher such as
                // ClearButtonWatcher therefore sees the empty text and can hide its button without
                // any extra call.
                this.target.getText().clear();
                break;
            }
            case 1: {
                final ExecutorService executor2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.target.getText().clear();
                break;
            }
            case 2: {
                final ExecutorService executor3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.target.getText().clear();
                break;
            }
            case 3: {
                final ExecutorService executor4 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.target.getText().clear();
                break;
            }
            default: {
                final ExecutorService executor5 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.target.getText().clear();
                break;
            }
        }
    }
}
