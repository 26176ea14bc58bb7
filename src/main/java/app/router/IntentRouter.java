/*
 * Builds ACTION_VIEW intents that hand a card approval or a receipt print job to an external
 * payment app. The target URI is picked from the byActive action name, and each field is also
 * written to the logger.
 */
package app.router;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLog;

import common.AmountFormatter;

import logging.AppLogger;

import kotlin.text.Charsets;

public final class IntentRouter {

    /**
     * byActive must not be null, because a switch on a null String throws NullPointerException.
     * Any name not listed, including "OutSideAppr", falls through to the auth activity URI.
     */
    public static String resolveActivityUri(String byActive) {
        switch (byActive) {
            case "OutSideBillPrinter":
            case "OutSideFIXBillPrinter":
            case "OutSideFIXKichenPrinter": return "newvpos_app://vpos_receipt_activity";

            case "OutSideinfodn":
            case "OutSideSerchPrinter": return "newvpos_app://vpos_info_activity";
        }
        return "newvpos_app://vpos_auth_activity";
    }

    public static Intent buildApprovalIntent(String byTran, String byInstall, String byAmt, String byOrgDate, String byOrgAuth, String byIdno, String byTaxAmt, String byFreeAmt, String byAppCardNum, int encFlag){
        // When bit 0x200 of encFlag is set, the card number is blanked before it reaches the
        // intent or the log.
        if ((encFlag & 0x200) != 0) byAppCardNum = "";

        String len = "";
        String v = "==============================";
        final AppLogger logger = AppLogger.INSTANCE;
        logger.log(v);
        logger.log("코밴.거래요청.전문생성");
        logger.log("URI: " + IntentRouter.resolveActivityUri("OutSideAppr"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IntentRouter.resolveActivityUri("OutSideAppr")));
        intent.putExtra("byActive", "OutSideAppr");
        logger.log("동작구분: OutSideAppr");
        intent.putExtra("byTran", byTran); //거래구분
        // String.concat throws NullPointerException on a null argument, so byTran and the other
        // logged parameters must be non-null.
        logger.log("거래구분: ".concat(byTran));
        intent.putExtra("byTID", "");
        intent.putExtra("byInstall", byInstall);
        logger.log("할부개월: ".concat(byInstall));
        intent.putExtra("byAmt", byAmt);//승인금액
        logger.log("승인금액: ".concat(byAmt));
        intent.putExtra("byOrgDate", byOrgDate);//원거래일자
        logger.log("원거래일자: ".concat(byOrgDate));
        intent.putExtra("byOrgAuth", byOrgAuth);//원거래승인번호
        logger.log("원거래승인번호: ".concat(byOrgAuth));
        // The serial is the current time as a 12-digit yyMMddHHmmss string.
        String TranSerial = AmountFormatter.formatNow("yyMMddHHmmss");
        intent.putExtra("byTranSerial", TranSerial);//거래일련번호
        logger.log("거래일련번호: ".concat(TranSerial));
        intent.putExtra("byIdno", byIdno);//현금식별번호
        logger.log("현금식별번호: ".concat(byIdno));
        intent.putExtra("byTaxAmt", byTaxAmt);  //세금
        logger.log("부가세액: ".concat(byTaxAmt));
        // 9자리 0 채움
        String sfeeAmount = len;
        // len is empty, so the loop prepends a zero nine times and bySfeeAmt is always
        // "000000000".
        while (sfeeAmount.length() < 9) {
            sfeeAmount = "0" + sfeeAmount;
        }

        intent.putExtra("bySfeeAmt", sfeeAmount); //서비스금액
        intent.putExtra("byFreeAmt", byFreeAmt); //면세금액
        logger.log("면세가액: ".concat(byFreeAmt));
        intent.putExtra("byAppCardNum", byAppCardNum);
        // A non-empty card number is logged only as "****".
        logger.log("App카드번호: ".concat(byAppCardNum.isEmpty() ? "" : "****"));
        intent.putExtra("bySeumGbun", "  ");
        intent.putExtra("byBUSI", "");
        intent.putExtra("byPrintBill", "N"); //영수증 출력 Y/N
        logger.log(v);

        AppLog.logIntent(intent, "요청");

        return intent;
    }

    /**
     * The receipt text is turned into bytes with TextCharsets.DEFAULT_CHARSET and Base64-encoded.
     * It is then placed in a JSON object under byBill next to device index 99, and the whole
     * object goes into the intent as the byRequest string. Unlike the card number, the raw receipt
     * text is logged in full.
     */
    public static Intent buildBillPrintIntent(String receiptData) throws JSONException {
        String v = "==============================";
        final AppLogger logger = AppLogger.INSTANCE;
        logger.log(v);
        logger.log("코밴.영수증출력.전문생성");
        logger.log("URI: " + IntentRouter.resolveActivityUri("OutSideBillPrinter"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IntentRouter.resolveActivityUri("OutSideBillPrinter")));
        intent.putExtra("byActive", "OutSideBillPrinter");
        logger.log("동작구분: OutSideBillPrinter");
        JSONObject object = new JSONObject();
        object.put("byDeviceIndex","99");
        logger.log("장치구분번호: 99");
        // NO_WRAP keeps the Base64 output on one line, without inserted line breaks.
        object.put("byBill", Base64.encodeToString(receiptData.getBytes(Charsets.UTF_8), Base64.NO_WRAP));
        logger.log("영수증데이터: " + receiptData);
        intent.putExtra("byRequest", object.toString());
        logger.log(v);

        AppLog.logIntent(intent, "요청");

        return intent;
    }
}
