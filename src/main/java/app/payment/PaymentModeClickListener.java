/*
 * Switches the payment form between its two tabs. Mode 0 stores "sms" in paymentInfo.W and any
 * other mode stores "handwritten". Both then pass every view to PaymentFragment.updateTabUi to
 * redraw the tabs, panels, hints and inputs. PaymentSubmitClickListener tests paymentInfo.W
 * against "sms" to choose its flow, so "handwritten" leads to card key-in validation.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.concurrent.ExecutorService;

public final class PaymentModeClickListener implements View.OnClickListener {
    /**
     * 0 selects the SMS tab; every other value selects the handwritten tab.
     */
    public final int mode;
    public final Ref.ObjectRef paymentInfo;
    public final TextView smsTab;
    public final TextView handwrittenTab;
    public final Context context;
    public final View smsPanel;
    public final View handwrittenPanel;
    public final ImageButton actionButton;
    public final View panelDivider;
    public final TextView smsHint;
    public final TextView handwrittenHint;
    /**
     * Passed to updateTabUi unchanged, alongside the two tab-specific hints.
     */
    public final String defaultHint;
    public final TextView statusText;
    public final EditText primaryInput;
    public final EditText secondaryInput;

    public PaymentModeClickListener(final Ref.ObjectRef paymentInfo, final TextView smsTab, final TextView handwrittenTab, final Context context, final View smsPanel, final View handwrittenPanel, final ImageButton actionButton, final View panelDivider, final TextView smsHint, final TextView handwrittenHint, final String defaultHint, final TextView statusText, final EditText primaryInput, final EditText secondaryInput, final int mode) {
        this.mode = mode;
        this.paymentInfo = paymentInfo;
        this.smsTab = smsTab;
        this.handwrittenTab = handwrittenTab;
        this.context = context;
        this.smsPanel = smsPanel;
        this.handwrittenPanel = handwrittenPanel;
        this.actionButton = actionButton;
        this.panelDivider = panelDivider;
        this.smsHint = smsHint;
        this.handwrittenHint = handwrittenHint;
        this.defaultHint = defaultHint;
        this.statusText = statusText;
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final ExecutorService executor = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // W is written before updateTabUi, so the redraw can read the new tab from
                // paymentInfo. Unlike ToggleClickListener, there is no check against the current
                // value, so tapping the active tab redraws again.
                this.paymentInfo.element = "sms";
                PaymentFragment.updateTabUi(this.paymentInfo, this.smsTab, this.handwrittenTab, this.context, this.smsPanel, this.handwrittenPanel, this.actionButton, this.panelDivider, this.smsHint, this.handwrittenHint, this.defaultHint, this.statusText, this.primaryInput, this.secondaryInput);
                break;
            }
            default: {
                final ExecutorService executor2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.paymentInfo.element = "handwritten";
                PaymentFragment.updateTabUi(this.paymentInfo, this.smsTab, this.handwrittenTab, this.context, this.smsPanel, this.handwrittenPanel, this.actionButton, this.panelDivider, this.smsHint, this.handwrittenHint, this.defaultHint, this.statusText, this.primaryInput, this.secondaryInput);
                break;
            }
        }
    }
}
