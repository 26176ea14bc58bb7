/*
 * Click listener for SmsVerifyActivity. Every kind first logs the click through AppLog.logClick.
 * Kind 0 moves the cursor to the end of the code, kinds 1 and 2 focus the code input, and any
 * other kind opens the dialer for the support number.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.sfin.sfinpay.activity.SmsVerifyActivity;

import app.sfin.sfinpay.databinding.SmsVerifyBinding;
import app.log.AppLog;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class SmsVerifyClickListener implements View.OnClickListener {

    public final int kind;

    public final SmsVerifyActivity activity;

    public SmsVerifyClickListener(SmsVerifyActivity smsVerifyActivity, int i) {
        this.kind = i;
        this.activity = smsVerifyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = SmsVerifyActivity.INITIAL_FLAG;
                ExecutorService executorService = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                SmsVerifyBinding binding = this.activity.binding;
                if (binding != null) {
                    ((EditText) binding.codeInput).setSelection(this.activity.getCode().length());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                int i2 = SmsVerifyActivity.INITIAL_FLAG;
                ExecutorService executorService2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.activity.focusCodeInput();
                return;
            case 2:
                int i3 = SmsVerifyActivity.INITIAL_FLAG;
                ExecutorService executorService3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                this.activity.focusCodeInput();
                return;
            default:
                int i4 = SmsVerifyActivity.INITIAL_FLAG;
                ExecutorService executorService4 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // keep only the digits of the support number for the dialer
                StringBuilder builder = new StringBuilder();
                // The bound of 9 is the exact length of "1234-5678", so changing the literal means
                // changing this bound too. The dash is skipped and the result is "12345678".
                for (int index = 0; index < 9; index++) {
                    char charAt = "1234-5678".charAt(index);
                    if (Character.isDigit(charAt)) {
                        builder.append(charAt);
                    }
                }
                Uri uri = Uri.parse("tel:" + builder.toString());
                // ACTION_DIAL only opens the dialer with "tel:12345678" filled in; it does not
                // place the call.
                this.activity.startActivity(new Intent("android.intent.action.DIAL", uri));
                return;
        }
    }
}
