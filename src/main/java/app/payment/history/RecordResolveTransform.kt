/*
 * Updates a stored PaymentRecord from a payment request and its result. When isCancelRequest is
 * set and a result exists, the transform overwrites the approval fields. If the updated record is
 * approved, it is also stored in App.preferences as the last transaction, unless the cached one is
 * newer. In every other case, only the status changes, mapped from the request status.
 */
package app.payment.history

import app.sfin.common.history.PaymentRecord
import app.sfin.common.network.dto.PaymentRequestData
import app.sfin.common.network.dto.PaymentResultDto
import app.sfin.sfinpay.application.App

import logging.AppLogger

class RecordResolveTransform(val isCancelRequest: Boolean, val result: PaymentResultDto?, val request: PaymentRequestData) : (PaymentRecord) -> PaymentRecord {
    override fun invoke(old: PaymentRecord): PaymentRecord {
        var record = old

        if (isCancelRequest && result != null) {
            // vatAmount is reset to zero and supplyAmount taken from result.amount. sevDate and
            // sevTime keep their old values when formatApprovedAt returns null.
            record = record.copy(
                authNo = result.authCd ?: "",
                sevDate = PaymentReconciler.formatApprovedAt(request, "yyMMdd") ?: record.sevDate,
                sevTime = PaymentReconciler.formatApprovedAt(request, "HHmmss") ?: record.sevTime,
                supplyAmount = result.amount,
                vatAmount = 0L,
                paymentId = result.paymentId ?: "",
                status = "COMPLETED"
            )
            if (record.isApproved && !record.authNo.isBlank()) {
                val stamp = record.sevDate + record.sevTime
                val prefs = App.prefs!!
                val cached = prefs.getString("canceldate", "")!! + prefs.getString("canceltime", "")!!
                // The cached stamp is canceldate joined with canceltime. The write is skipped only
                // when both stamps have the same length and the cached one is later. An empty
                // cache or an equal stamp leads to an overwrite.
                if (cached.length == stamp.length && cached > stamp) {
                    AppLogger.logger.info("[직전거래] ${record.authNo} 는 캐시된 건($cached)보다 이전이라 올리지 않는다")
                } else {
                    // SharedPreferences apply() updates memory at once and writes to disk in the
                    // background. The int fields are narrowed with toInt().
                    prefs.edit().putString("cancelauthno", record.authNo)
                        .putInt("cancelamt", record.supplyAmount.toInt()).putInt("cancelvat", record.vatAmount.toInt())
                        .putString("canceldate", record.sevDate).putString("canceltime", record.sevTime)
                        .putString("canceltype", record.tranDiv).putString("cancelcardno", record.identifier)
                        .putString("cancelinstall", record.install).putString("cancelidno", record.rawIdno)
                        .putString("cancelrefno", record.requestKey).putString("cancelpaymentid", record.paymentId)
                        .putInt("cancelmerchantappid", record.merchantAppId).apply()
                    AppLogger.logger.info("[직전거래] ${record.tranDiv} ${record.authNo} 올림")
                }
            }
        } else {
            // Example: COMPLETED with result.status "DONE" becomes "PAYMENT_DONE", and with a null
            // result it becomes "PAYMENT_UNKNOWN". Unlisted statuses pass through unchanged.
            val resolvedStatus = when (request.requestStatus) {
                "COMPLETED" -> "PAYMENT_${result?.status ?: "UNKNOWN"}"
                "REVOKED" -> "REVOKED"
                "EXPIRED" -> "EXPIRED"
                else -> request.requestStatus
            }
            record = record.copy(status = resolvedStatus)
        }
        return record
    }
}
