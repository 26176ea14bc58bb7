/*
 * Sends a cancel request for the latest payment and routes the outcome back to PaymentFragment.
 * run passes iLat, iLng and a fixed reason with a request key from generateRequestKey("cancel"),
 * and dismisses the confirming dialog before any branching. A success counts only when the payment
 * is fully cancelled and its amount equals the stored "cancelamt"; otherwise the status is shown
 * as an error. Failures are mapped to PaymentErrorCode, and each code leads to a result message, a
 * check-history popup or the server detail.
 */
package app.payment

import base.BaseDialogActivity
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.CancelLatestRequest
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.sfinpay.application.App
import logging.AppLogger
import java.text.DecimalFormat
import java.text.NumberFormat

/** 최근 거래 취소 요청 실행 및 결과 처리 */
internal class CancelPaymentRequester(
    private val iLat: Int,
    private val iLng: String,
    private val fragment: PaymentFragment,
) {

    suspend fun run() {
        val response = PortalApi.cancelLatestPayment(
                CancelLatestRequest(iLat, iLng, "가맹점 요청"),
                fragment.generateRequestKey("cancel"))

        if (response is ApiSuccess) {
            fragment.dismissConfirmingDialog()
            val data = response.data
            // If "cancelamt" is missing it defaults to 0, so any nonzero cancelAmount fails the
            // match below.
            val requestedAmount = App.prefs!!.getInt("cancelamt", 0).toLong()

            // For example, a full cancel of 15000 against a stored 15000 passes, while 14000 shows
            // the status notice instead.
            if (!data.isFullyCancelled() || data.cancelAmount != requestedAmount) {
                fragment.showErrorNotice("취소 처리 결과를 확인해주세요. (상태: " + data.status + ")")
                return
            }

            val amountValue: Double = data.cancelAmount.toDouble()
            val format: NumberFormat = DecimalFormat("#,##0")
            val amountStr = try {
                // 15000 formats as "15,000", and a parse error falls back to "0".
                format.format(amountValue.toString().replace(",", "").toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                format.format(0L)
            }
            fragment.handleCancelResult("결제가 취소되었습니다.\n취소금액: " + amountStr + "원", data.cancelTransactionId, data)
        } else if (response is Failure) {
            fragment.dismissConfirmingDialog()
            val problem = response.problem
            val code = PaymentErrorCode.fromRaw(problem?.errorCode)

            AppLogger.logger.debug("직전취소 실패: " + code + " " + problem?.detail)

            if (code == PaymentErrorCode.TRANSACTION_ALREADY_CANCELLED) {
                // An already cancelled transaction is reported through the normal result path,
                // with no transaction id and no data.
                fragment.handleCancelResult("이미 취소된 거래입니다.", null, null)
                return
            }
            if (code == PaymentErrorCode.TRANSACTION_CANCEL_RESULT_UNKNOWN || code == PaymentErrorCode.TRANSACTION_CANCEL_IN_PROGRESS) {
                // 결과를 알 수 없으므로 재취소 대신 거래내역 확인을 안내
                (fragment.activity as BaseDialogActivity).showPopup("취소 요청은 보냈지만 처리 결과를 확인하지 못했습니다.\n다시 취소하지 마시고 거래내역에서 상태를 확인해 주세요.",
                    problem?.title ?: "거래 취소 결과 확인 필요", true, false, null)
                return
            }
            // If the problem has no detail, a generic failure message is shown instead.
            fragment.showErrorNotice(problem?.detail ?: "취소 처리에 실패했습니다.")
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
