/*
 * Answers the notice that an SMS payment was completed while its revoke was being asked for: either
 * button stores the approval for a later cancel (as a key-in approval is stored, type ADMIN_SMS) and
 * opens the payment complete screen for it. kind is the caller's popup kind (7).
 */
package action

import app.payment.PaymentFragment
import app.payment.showPaymentComplete
import app.sfin.common.network.dto.PaymentRequestData
import app.sfin.sfinpay.application.App
import base.PopupListener

class PaymentCompletionAction(
    private val merchantAppId: Int?,
    private val kind: Int,
    private val fragment: PaymentFragment,
    private val data: PaymentRequestData,
) : PopupListener {

    override fun onConfirm() = complete()

    override fun onCancel() = complete()

    private fun complete() {
        val payment = data.payment ?: return
        val authNo = payment.authCd ?: ""
        App.prefs!!.edit()
            .putString("cancelauthno", authNo)
            .putInt("cancelamt", payment.amount.toInt())
            .putInt("cancelvat", 0)
            .putString("canceltype", "ADMIN_SMS")
            .putString("canceldate", fragment.formatDate(payment.approvedAt, "yyMMdd"))
            .putString("canceltime", fragment.formatDate(payment.approvedAt, "HHmmss"))
            .putString("cancelcardno", "")
            .putString("cancelinstall", "00")
            .putString("cancelorderno", data.trackId)
            .putString("cancelpaymentid", payment.paymentId ?: "")
            .putInt("cancelmerchantappid", merchantAppId ?: 0)
            .apply()
        val printInfo = fragment.buildPrintInfoList(payment.amount, "", "00", authNo, payment.approvedAt)
        printInfo[21] = "ADMIN_SMS"
        fragment.showPaymentComplete("SMS", printInfo, "")
    }
}
