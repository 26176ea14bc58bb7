/*
 * Receives the result of the external cancellation screen started from the VAN history list and
 * applies it to the record that was waiting for it. Missing extras become empty strings. An LED
 * code of "0000" counts as success: the record is marked cancelled in PaymentHistoryStore, the
 * list reloads and the cancellation approval number is shown. Any other code shows the code and
 * server message in an error popup.
 */
package ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.VanHistoryActivity;

import kotlin.text.StringsKt;
import base.BaseDialogActivity;
import app.log.AppLog;
import app.payment.history.PaymentHistoryStore;
import logging.AppLogger;

public final class VanCancelResultHandler implements ActivityResultCallback<ActivityResult> {
    public final VanHistoryActivity activity;

    public VanCancelResultHandler(VanHistoryActivity vanHistoryActivity) {
        this.activity = vanHistoryActivity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ActivityResult activityResult = (ActivityResult) result;
        AppLog.logIntent(activityResult.getData(), "결과(kovanLauncher) resultCode=" + activityResult.getResultCode());
        VanHistoryActivity vanHistoryActivity = this.activity;
        // The pending record is cleared before any check so a later result cannot be applied to it
        // again. The loading indicator is hidden even when the result carries no data.
        PaymentRecord paymentRecord = vanHistoryActivity.pendingCancelRecord;
        vanHistoryActivity.pendingCancelRecord = null;
        Intent intent = activityResult.getData();
        BaseDialogActivity.hideLoading();
        // A missing data intent or a missing pending record ends handling here, with no popup.
        if (intent == null || paymentRecord == null) {
            return;
        }
        String stringExtra = intent.getStringExtra("rtn_LEDCode");
        if (stringExtra == null) {
            stringExtra = "";
        }
        String stringExtra2 = intent.getStringExtra("rtn_ServerMsg1");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        String stringExtra3 = intent.getStringExtra("rtn_Authno");
        String str = stringExtra3 != null ? stringExtra3 : "";
        AppLogger.INSTANCE.log("[VAN] 취소 응답 LED=" + stringExtra + " msg=" + stringExtra2 + " auth=" + str);
        if (!stringExtra.equals("0000")) {
            VanHistoryActivity vanHistoryActivity2 = this.activity;
            // For example, code "8000" with message "Declined" is shown as "[8000] Declined",
            // titled with the error string.
            String message = StringsKt.trim((CharSequence) ("[" + stringExtra + "] " + stringExtra2)).toString();
            String string = vanHistoryActivity2.getString(R.string.error);
            vanHistoryActivity2.showPopup(message, string, true, false, null);
            return;
        }
        // The record is matched by its original approval number and date, and the new cancellation
        // approval number str is passed along with them.
        PaymentHistoryStore.markCancelled(paymentRecord.getAuthNo(), paymentRecord.getSevDate(), str);
        VanHistoryActivity vanHistoryActivity3 = this.activity;
        vanHistoryActivity3.loadHistory();
        String concat = "취소되었습니다.\n취소 승인번호 ".concat(str);
        String string2 = vanHistoryActivity3.getString(R.string.notice);
        vanHistoryActivity3.showPopup(concat, string2, true, false, null);
    }
}
