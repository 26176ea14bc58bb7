/*
 * Handles the two buttons of an on/off choice kept in toggleState.W: mode 0 clears W and any other
 * mode sets it. Both modes pass the view to AppLog.logClick. Only when W actually changes do they
 * call PaymentFragment.updateIdTypeUi to restyle the three labels and the input for the new state.
 * PaymentSubmitClickListener reads W on its own businessToggle to choose between a 6-character and
 * a 10-character check.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.concurrent.ExecutorService;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Ref.BooleanRef toggleState;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final EditText input;
    public final Context context;

    public ToggleClickListener(final Ref.BooleanRef toggleState, final TextView label1, final TextView label2, final TextView label3, final EditText input, final Context context, final int mode) {
        this.mode = mode;
        this.toggleState = toggleState;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.input = input;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // Tapping the side that is already selected changes nothing, so repeated taps
                // never rerun the UI update.
                if (this.toggleState.element) {
                    this.toggleState.element = false;
                    PaymentFragment.updateIdTypeUi(this.label1, this.toggleState, this.label2, this.label3, this.input, this.context);
                    break;
                }
                break;
            }
            default: {
                final ExecutorService executor2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                if (!this.toggleState.element) {
                    this.toggleState.element = true;
                    PaymentFragment.updateIdTypeUi(this.label1, this.toggleState, this.label2, this.label3, this.input, this.context);
                    break;
                }
                break;
            }
        }
    }
}
