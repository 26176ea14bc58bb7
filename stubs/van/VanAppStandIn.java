/*
 * Stand-in for the external VAN payment app (newvpos_app, KOVAN style) to which the app hands card,
 * easy-pay and cash-receipt approvals, their cancels and receipt prints (IntentRouter builds the
 * requests: ACTION_VIEW newvpos_app://vpos_auth_activity or …/vpos_receipt_activity). It builds the
 * answer that app returns for one request, with the return extras the app reads (PaymentResultHandler,
 * VanPayments.VAN_RESPONSE_EXTRAS, VanCancelResultHandler):
 *   approve  result code 1 (RESULT_FIRST_USER): rtn_byActive echoes the request's byActive, rtn_LEDCode
 *            "0000", a new 8-digit rtn_Authno, rtn_Authdate now (yyyyMMddHHmmss), the amounts, installment
 *            and serial of the request, the card it read (a fixed test card; for easy pay the scanned code,
 *            for cash receipts the customer number, masked), its issuer and the merchant number;
 *   decline  RESULT_CANCELED with rtn_LEDCode = the code and rtn_ServerMsg1 = the message;
 *   back     the user left the VAN app: RESULT_CANCELED, no data.
 * The start runner's `van` command and the tests answer with it.
 */
package van;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

public final class VanAppStandIn {
    /** The scheme of every request to the VAN app. */
    public static final String SCHEME = "newvpos_app";

    /** The card the stand-in reads when the VAN app is asked for a card approval. */
    static final String CARD_NUMBER = "4518421234567890";
    static final String CARD_ISSUER = "KB국민카드";
    static final String MERCHANT_NO = "00123456";
    static final String TERMINAL_ID = "1234567890";

    private VanAppStandIn() {}

    /** Whether the intent is a request to the VAN app. */
    public static boolean isRequest(Intent intent) {
        return intent.getData() != null && SCHEME.equals(intent.getData().getScheme());
    }

    /** One line naming what the request asks for. */
    public static String describe(Intent request) {
        StringBuilder s = new StringBuilder(String.valueOf(request.getStringExtra("byActive")));
        for (String key : new String[] {"byTran", "byAmt", "byTaxAmt", "byInstall", "byOrgDate", "byOrgAuth"}) {
            String value = request.getStringExtra(key);
            if (value != null && !value.isEmpty()) s.append(' ').append(key).append('=').append(value);
        }
        String idno = request.getStringExtra("byIdno");
        if (idno != null && !idno.isEmpty()) s.append(" byIdno=").append(mask(idno));
        String appCard = request.getStringExtra("byAppCardNum");
        if (appCard != null && !appCard.isEmpty()) s.append(" byAppCardNum=").append(mask(appCard));
        return s.toString();
    }

    /** The VAN app's answer when the approval (or cancel, or print) goes through. */
    public static ActivityResult approve(Intent request) {
        String active = request.getStringExtra("byActive");
        Intent data = new Intent();
        data.putExtra("rtn_byActive", active);
        data.putExtra("rtn_LEDCode", "0000");
        data.putExtra("rtn_Response", "0000");
        if (!"OutSideAppr".equals(active)) {
            return new ActivityResult(Activity.RESULT_FIRST_USER, data);   // a receipt print
        }
        String tran = text(request, "byTran");
        boolean cancel = !text(request, "byOrgAuth").isEmpty();
        boolean cash = tran.startsWith("4");
        long supply = amount(request, "byAmt"), vat = amount(request, "byTaxAmt");
        long fee = amount(request, "bySfeeAmt"), free = amount(request, "byFreeAmt");
        String appCard = text(request, "byAppCardNum");
        ThreadLocalRandom random = ThreadLocalRandom.current();
        data.putExtra("rtn_ServerMsg1", cancel ? "정상취소" : "정상승인");
        data.putExtra("rtn_ServerMsg2", "");
        data.putExtra("rtn_byTran", tran);
        data.putExtra("rtn_Authno", String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000)));
        data.putExtra("rtn_Authdate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date()));
        data.putExtra("rtn_TranSerial", text(request, "byTranSerial"));
        data.putExtra("rtn_Install", text(request, "byInstall"));
        data.putExtra("rtn_TotAmt", String.valueOf(supply + vat + fee + free));
        data.putExtra("rtn_SupplyAmt", String.valueOf(supply));
        data.putExtra("rtn_TaxAmt", String.valueOf(vat));
        data.putExtra("rtn_SfeeAmt", String.valueOf(fee));
        data.putExtra("rtn_FreeAmt", String.valueOf(free));
        data.putExtra("rtn_CardNo", mask(cash ? text(request, "byIdno") : appCard.isEmpty() ? CARD_NUMBER : appCard));
        data.putExtra("rtn_IssuerName", cash ? "" : CARD_ISSUER);
        data.putExtra("rtn_IssuerCode", cash ? "" : "01");
        data.putExtra("rtn_BuyerName", cash ? "" : CARD_ISSUER);
        data.putExtra("rtn_BuyerCode", cash ? "" : "01");
        data.putExtra("rtn_MerchNo", MERCHANT_NO);
        data.putExtra("rtn_TID", TERMINAL_ID);
        data.putExtra("rtn_VanUniqueNo", String.format(Locale.ROOT, "%06d%06d", random.nextInt(1_000_000), random.nextInt(1_000_000)));
        if (cash) data.putExtra("rtn_IdType", "01".equals(text(request, "byInstall")) ? "지출증빙" : "소득공제");
        return new ActivityResult(Activity.RESULT_FIRST_USER, data);
    }

    /** The VAN app's answer when the approval is refused (e.g. code 8101, "한도초과"). */
    public static ActivityResult decline(Intent request, String code, String message) {
        Intent data = new Intent();
        data.putExtra("rtn_byActive", request.getStringExtra("byActive"));
        data.putExtra("rtn_byTran", text(request, "byTran"));
        data.putExtra("rtn_LEDCode", code);
        data.putExtra("rtn_Response", code);
        data.putExtra("rtn_ServerMsg1", message);
        data.putExtra("rtn_ServerMsg2", "");
        return new ActivityResult(Activity.RESULT_CANCELED, data);
    }

    /** The user backed out of the VAN app without an answer. */
    public static ActivityResult back() {
        return new ActivityResult(Activity.RESULT_CANCELED, null);
    }

    private static String text(Intent request, String key) {
        String value = request.getStringExtra(key);
        return value == null ? "" : value.trim();
    }

    private static long amount(Intent request, String key) {
        String value = text(request, key);
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    /** First six (at most) and last four characters kept, stars between; short values all starred. */
    static String mask(String value) {
        if (value.length() <= 4) return "*".repeat(value.length());
        int head = Math.min(6, Math.max(0, value.length() - 8));
        return value.substring(0, head) + "*".repeat(value.length() - head - 4) + value.substring(value.length() - 4);
    }
}
