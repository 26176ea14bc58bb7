/*
 * Handles the confirm click of a manual payment-number dialog on the scan screen. The trimmed text
 * is rejected with a short toast when empty, or otherwise handed to the activity's processCode
 * tagged as "MANUAL".
 */
package ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.sfin.sfinpay.activity.ActivityScan;
import kotlin.text.StringsKt;

public final class ManualInputClickListener implements DialogInterface.OnClickListener {

    public final ActivityScan scanActivity;

    public final EditText input;

    public ManualInputClickListener(EditText editText, ActivityScan activityScan) {
        this.input = editText;
        this.scanActivity = activityScan;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int initFlag = ActivityScan.INIT_FLAG;
        String paymentNumber = StringsKt.trim((CharSequence) this.input.getText().toString()).toString();
        int length = paymentNumber.length();
        ActivityScan scanActivity = this.scanActivity;
        // Whitespace-only input trims to length 0 and is rejected here, so processCode never
        // receives an empty number from this dialog.
        if (length == 0) {
            Toast.makeText(scanActivity, "결제 번호를 입력해주세요.", 0).show();
        } else {
            scanActivity.processCode(paymentNumber, "MANUAL");
        }
    }
}
