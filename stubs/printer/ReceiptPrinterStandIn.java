/*
 * Stand-in for the external receipt printer app (newvpos_app's vpos_receipt_activity) to which the
 * payment complete screen hands a receipt (IntentRouter.buildBillPrintIntent: ACTION_VIEW
 * newvpos_app://vpos_receipt_activity, byActive "OutSideBillPrinter", byRequest =
 * {"byDeviceIndex":"99","byBill":"<base64 of the receipt text>"}). It reads the paper a request
 * would print (the receipt text without its ESC/GS control sequences) and builds that app's answer,
 * as PaymentResultHandler reads it:
 *   printed  result code 1 (RESULT_FIRST_USER), rtn_byActive "OutSideBillPrinter", rtn_LEDCode and
 *            rtn_Response "0000";
 *   failed   RESULT_CANCELED, rtn_LEDCode = the code, rtn_ServerMsg1 = the message (e.g. 1001 용지 없음).
 * The start runner's `printer` command and the tests answer with it.
 */
package printer;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.activity.result.ActivityResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class ReceiptPrinterStandIn {
    private ReceiptPrinterStandIn() {}

    /** Whether the intent asks the printer app to print a receipt. */
    public static boolean isRequest(Intent intent) {
        return intent.getData() != null && "newvpos_app".equals(intent.getData().getScheme())
                && "OutSideBillPrinter".equals(intent.getStringExtra("byActive"));
    }

    /** The receipt text of a print request, as it comes out on paper. */
    public static String paper(Intent request) {
        try {
            String bill = new JSONObject(request.getStringExtra("byRequest")).getString("byBill");
            String text = new String(Base64.decode(bill, Base64.NO_WRAP), StandardCharsets.UTF_8);
            // ESC G n, ESC ! n and GS ! n switch emphasis and size; they print nothing.
            return text.replaceAll("[\\u001b\\u001d][G!].", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a print request: " + request, e);
        }
    }

    /** The printer app's answer when the receipt came out. */
    public static ActivityResult printed() {
        Intent data = new Intent();
        data.putExtra("rtn_byActive", "OutSideBillPrinter");
        data.putExtra("rtn_LEDCode", "0000");
        data.putExtra("rtn_Response", "0000");
        return new ActivityResult(Activity.RESULT_FIRST_USER, data);
    }

    /** The printer app's answer when it could not print (e.g. code 1001, "용지 없음"). */
    public static ActivityResult failed(String code, String message) {
        Intent data = new Intent();
        data.putExtra("rtn_byActive", "OutSideBillPrinter");
        data.putExtra("rtn_LEDCode", code);
        data.putExtra("rtn_Response", code);
        data.putExtra("rtn_ServerMsg1", message);
        return new ActivityResult(Activity.RESULT_CANCELED, data);
    }
}
