/*
 * Payments and cancels through the external VAN app (newvpos_app), as PaymentFragment extensions
 * (Java: VanPayments): the answer of an approval or cancel is read into a print info list (the VAN
 * app's answer extras below, in order), stored for a later "직전 취소" and in the local history, and
 * shown on the payment complete screen; startKovanCardApproval hands the amount for a card approval,
 * startKovanPaymentCancel sends the stored approval's cancel.
 */
@file:JvmName("VanPayments")

package app.payment

import android.content.ActivityNotFoundException
import android.content.Intent
import logging.AppLogger
import app.payment.history.PaymentHistoryStore
import app.router.IntentRouter
import app.sfin.common.history.PaymentRecord
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import util.AmountCalculator
import app.util.CancelPrefs
import base.BaseDialogActivity

/**
 * The VAN app's answer extras, in print info order: [0] card or customer number, [1] installment,
 * [2] approval number, [3] total, [4] approval time (yyyyMMddHHmmss), [6] card kind, [8] acquirer,
 * [10] merchant number, [16] VAT, [19] supply amount, [21] transaction kind, [22] cash receipt kind.
 */
val VAN_RESPONSE_EXTRAS: List<String> = listOf(
    "rtn_CardNo", "rtn_Install", "rtn_Authno", "rtn_TotAmt", "rtn_Authdate", "rtn_TranSerial",
    "rtn_IssuerName", "rtn_IssuerCode", "rtn_BuyerName", "rtn_BuyerCode", "rtn_MerchNo", "rtn_TID",
    "rtn_LEDCode", "rtn_ServerMsg1", "rtn_ServerMsg2", "rtn_SfeeAmt", "rtn_TaxAmt", "rtn_FreeAmt",
    "rtn_VanUniqueNo", "rtn_SupplyAmt", "rtn_byTran", "rtn_TranDiv", "rtn_IdType"
)

/** The cancel request code for each stored VAN approval kind. */
internal val VAN_CANCEL_TRAN = mapOf("VANC" to "D4", "VANA" to "Q4", "VANE" to "42", "VANI" to "42", "VANV" to "42")

/** A card approval (or cancel) answered by the VAN app; an easy pay when the app asked for one (Q0, Q4). */
fun PaymentFragment.handleCardResponse(data: Intent) =
    if (vanTran.startsWith("Q")) handleEasyPayResponse(data) else handleVanResponse(data, "카드", "C", "VANC")

/** A cash receipt issue (or cancel) answered by the VAN app; a cancel is of the stored receipt's number. */
fun PaymentFragment.handleCashReceiptResponse(data: Intent) {
    val idNo = App.prefs!!.getString(if (isCancelMode) "cancelidno" else cashIdNoPrefKey, "")!!
    handleVanResponse(data, "현금영수증", "R", if (idNo.length == 10) "VANE" else "VANI", idNo)
}

/** An easy-pay approval (or cancel) answered by the VAN app. */
fun PaymentFragment.handleEasyPayResponse(data: Intent) = handleVanResponse(data, "간편결제", "S", "VANA")

/** rawIdno: the customer number a cash receipt was issued for, kept whole for its cancel. */
private fun PaymentFragment.handleVanResponse(data: Intent, paymentType: String, printType: String, defaultTranDiv: String, rawIdno: String = "") {
    val info = ArrayList<String>()
    for (extra in VAN_RESPONSE_EXTRAS) {
        info.add(data.getStringExtra(extra)?.trim() ?: "")
    }
    if (info[21].isEmpty()) info[21] = defaultTranDiv
    if (info[4].length < 14) info[4] = formatCurrentDate("yyyyMMddHHmmss")
    val total = info[3].toLongOrNull() ?: 0L
    val vat = info[16].toLongOrNull() ?: 0L
    if (info[19].isEmpty()) info[19] = (total - vat).toString()
    val tranDiv = info[21]
    val sevDate = info[4].substring(2, 8)
    val sevTime = info[4].substring(8, 14)
    AppLogger.info("[VPOS] $paymentType ${if (isCancelMode) "취소" else "승인"}: 승인번호=${info[2]}, 금액=${info[3]}")
    if (isCancelMode) {
        val prefs = App.prefs!!
        PaymentHistoryStore.markCancelled(CancelPrefs.getCancelAuthNo(prefs), CancelPrefs.getCancelDate(prefs), info[2])
        prefs.edit().remove("canceltype").remove("cancelauthno").remove("canceldate").remove("canceltime").apply()
        closeCancelScreen()
    } else {
        App.prefs!!.edit()
            .putString("cancelauthno", info[2])
            .putInt("cancelamt", (info[19].toLongOrNull() ?: 0L).toInt())
            .putInt("cancelvat", vat.toInt())
            .putString("canceltype", tranDiv)
            .putString("canceldate", sevDate)
            .putString("canceltime", sevTime)
            .putString("cancelcardno", info[0])
            .putString("cancelinstall", info[1].ifEmpty { "00" })
            .putString("cancelidno", rawIdno)
            .apply()
        PaymentHistoryStore.saveRecord(
            PaymentRecord(
                tranDiv = tranDiv,
                tranCode = info[20],
                authNo = info[2],
                sevDate = sevDate,
                sevTime = sevTime,
                supplyAmount = info[19].toLongOrNull() ?: 0L,
                vatAmount = vat,
                install = info[1].ifEmpty { "00" },
                issuerName = info[6],
                purchaseName = info[8],
                identifier = info[0],
                rawIdno = rawIdno,
                merchantNo = info[10],
                tranSerial = info[5],
                vanUniqueNo = info[18]
            )
        )
    }
    showPaymentComplete(paymentType, info, printType)
}

/**
 * Hands the typed amount to the VAN app as a card approval (D1, the approval of the D4 cancel
 * below): the VAN app reads the card, and its answer comes back to kovanLauncher
 * (PaymentResultHandler case 3, handleCardResponse). The amount goes as in the barcode approval:
 * total less VAT and the VAT, nine digits each.
 */
fun PaymentFragment.startKovanCardApproval() {
    val split = AmountCalculator.calculate(amountDigits.toDouble())
    val total = (split.getValue("totamt") as Number).toDouble().toInt()
    val vat = (split.getValue("vatamt") as Number).toDouble().toInt()
    isCancelMode = false
    vanTran = "D1"
    val intent = IntentRouter.buildApprovalIntent(
        "D1", "00", (total - vat).toString().padStart(9, '0'), "", "", "",
        vat.toString().padStart(9, '0'), "000000000", "", 0
    )
    try {
        kovanLauncher.launch(intent)
    } catch (e: ActivityNotFoundException) {
        (activity as? BaseDialogActivity)?.showPopup(getString(R.string.cant_find_app_kovanandvpos), "", true, false, null)
    }
}

/**
 * Sends the cancel of the stored VAN approval to the VAN app (the answer comes back as an approval
 * answer with isCancelMode set): card and easy pay through kovanLauncher, cash receipts through
 * kovanCashLauncher with the number the stored receipt was issued for (cancelidno).
 */
fun PaymentFragment.startKovanPaymentCancel() {
    val prefs = App.prefs!!
    val cancelType = CancelPrefs.getCancelType(prefs)
    val supply = CancelPrefs.getCancelAmount(prefs).toString().padStart(9, '0')
    val vat = CancelPrefs.getCancelVat(prefs).toString().padStart(9, '0')
    val cash = cancelType == "VANE" || cancelType == "VANI" || cancelType == "VANV"
    isCancelMode = true
    vanTran = VAN_CANCEL_TRAN[cancelType] ?: "D4"
    val intent = IntentRouter.buildApprovalIntent(
        vanTran,
        if (cash) (if (cancelType == "VANE") "01" else "00") else CancelPrefs.getCancelInstall(prefs).ifEmpty { "00" },
        supply,
        CancelPrefs.getCancelDate(prefs),
        CancelPrefs.getCancelAuthNo(prefs),
        if (cash) prefs.getString("cancelidno", "")!! else "",
        vat,
        "000000000",
        "",
        0
    )
    try {
        if (cash) kovanCashLauncher.launch(intent) else kovanLauncher.launch(intent)
    } catch (e: ActivityNotFoundException) {
        isCancelMode = false
        (activity as? BaseDialogActivity)?.showPopup(getString(R.string.cant_find_app_kovanandvpos), "", true, false, null)
    }
}

/**
 * The cash receipt dialog for the typed amount: personal (소득공제, customer number of 11 or 13
 * digits) or business (지출증빙, business number of 10 digits), then the issue through the VAN app.
 */
fun PaymentFragment.showCashReceiptDialog() {
    val context = requireContext()
    val view = layoutInflater.inflate(R.layout.dialog_cash_receipt, null)
    val dialog = androidx.appcompat.app.AlertDialog.Builder(context).setView(view).create()
    val tvTabPersonal = view.findViewById<android.widget.TextView>(R.id.tv_tab_personal)
    val tvTabBusiness = view.findViewById<android.widget.TextView>(R.id.tv_tab_business)
    val etNumber = view.findViewById<android.widget.EditText>(R.id.et_target_account_number)
    val btnIssue = view.findViewById<android.widget.Button>(R.id.btn_issue_transfer)
    val type = kotlin.jvm.internal.Ref.ObjectRef<String>()
    type.element = "personal"
    tvTabPersonal.setOnClickListener(AccountTypeTabListener(type, tvTabPersonal, this, tvTabBusiness, etNumber, btnIssue, 0))
    tvTabBusiness.setOnClickListener(AccountTypeTabListener(type, tvTabBusiness, this, tvTabPersonal, etNumber, btnIssue, 1))
    tvTabPersonal.performClick()
    util.ClickBinder.bind(btnIssue, CashReceiptClickListener(etNumber, type, this, dialog))
    dialog.show()
}
