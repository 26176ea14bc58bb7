/*
 * Handles clicks on SmsVerifyActivity, chosen by kind: 0 closes the screen, 1 is the verify
 * button, and any other value asks for a new code.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.SmsVerifyActivity;

import app.task.AsyncTaskContinuation;

public final class SmsVerifyClickHandler implements yc.l_2 {

    public final int kind;

    public final SmsVerifyActivity activity;

    public SmsVerifyClickHandler(SmsVerifyActivity smsVerifyActivity, int i) {
        this.kind = i;
        this.activity = smsVerifyActivity;
    }

    @Override // yc.l_2
    public final Object h(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                int i = SmsVerifyActivity.INITIAL_FLAG;
                zc.i.e(view, "it");
                ((SmsVerifyActivity) this.activity).finish();
                return kc.m_2.a;
            case 1:
                View view2 = (View) obj;
                int i2 = SmsVerifyActivity.INITIAL_FLAG;
                zc.i.e(view2, "it");
                SmsVerifyActivity smsVerifyActivity = (SmsVerifyActivity) this.activity;
                // In the EXPIRED state the verify button asks for a new code instead of submitting
                // the old one.
                if (smsVerifyActivity.inputState == ValidationState.EXPIRED) {
                    smsVerifyActivity.requestResend();
                } else {
                    String code = smsVerifyActivity.getCode();
                    // Only codes shorter than six characters are rejected here. For example,
                    // "12345" shows the error, while "123456" moves on to submit.
                    if (code.length() < 6) {
                        smsVerifyActivity.showError("6자리를 모두 입력해주세요");
                    } else {
                        // The state is set to SUBMITTING and the button refreshed before the
                        // submission is started. prepareSubmit also runs first, before the
                        // AsyncTaskContinuation (mode 9) that carries the entered code.
                        smsVerifyActivity.inputState = ValidationState.SUBMITTING;
                        smsVerifyActivity.updateVerifyButton();
                        smsVerifyActivity.prepareSubmit();
                        kd.a0_2.q(androidx.lifecycle.k0_2.d(smsVerifyActivity), null, null, new AsyncTaskContinuation(smsVerifyActivity, code, null, 9), 3);
                    }
                }
                return kc.m_2.a;
            default:
                View view3 = (View) obj;
                int i3 = SmsVerifyActivity.INITIAL_FLAG;
                zc.i.e(view3, "it");
                ((SmsVerifyActivity) this.activity).requestResend();
                return kc.m_2.a;
        }
    }
}
