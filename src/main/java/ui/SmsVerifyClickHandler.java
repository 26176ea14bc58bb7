/*
 * Handles clicks on SmsVerifyActivity, chosen by kind: 0 closes the screen, 1 is the verify
 * button, and any other value asks for a new code.
 */
package ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.sfin.sfinpay.activity.SmsVerifyActivity;

import app.task.AsyncTaskContinuation;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SmsVerifyClickHandler implements Function1<Object, Object> {

    public final int kind;

    public final SmsVerifyActivity activity;

    public SmsVerifyClickHandler(SmsVerifyActivity smsVerifyActivity, int i) {
        this.kind = i;
        this.activity = smsVerifyActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                int i = SmsVerifyActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "it");
                ((SmsVerifyActivity) this.activity).finish();
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                int i2 = SmsVerifyActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view2, "it");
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
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(smsVerifyActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AsyncTaskContinuation(smsVerifyActivity, code, null, 9));
                    }
                }
                return Unit.INSTANCE;
            default:
                View view3 = (View) obj;
                int i3 = SmsVerifyActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view3, "it");
                ((SmsVerifyActivity) this.activity).requestResend();
                return Unit.INSTANCE;
        }
    }
}
