/*
 * Loads the sales summary of the displayed month (startDate..endDate, narrowed to the selected
 * merchant if one is chosen) and fills the calendar's summary card: approval amount with
 * "(거래 N건)", fee, settlement amount and the cancel amount, whose label carries the cancel count
 * and which turns the warning colour when anything was cancelled. A failure leaves the card as it
 * was; a network failure shows the offline toast at most once every 3 seconds.
 */
package support

import android.os.SystemClock
import android.widget.Toast
import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.payment.SalesCalendarFragment
import app.sfin.sfinpay.R
import core.ContextProvider
import toast.ToastThrottle
import common.AmountFormatter
import kotlinx.coroutines.CoroutineScope
import java.text.DecimalFormat

class MonthSummaryLoad(
    private val startDate: String,
    private val endDate: String,
    private val fragment: SalesCalendarFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = PortalApi.getSalesSummary(startDate, endDate, fragment.selectedMerchant?.id)
        if (fragment.view == null) return
        if (result is ApiSuccess) {
            val summary = result.value
            AmountFormatter.setAmount(fragment.tvTranAmount, summary.approvalAmount)
            val countText = DecimalFormat("#,##0").format(summary.transactionCount.toLong())
            fragment.tvTranCount.text = "(거래 ${countText}건)"
            AmountFormatter.setAmount(fragment.tvFeeAmount, summary.feeAmount)
            AmountFormatter.setAmount(fragment.tvInAmount, summary.settlementAmount)
            AmountFormatter.setAmount(fragment.tvCancelAmount, summary.cancelAmount)
            fragment.tvCancelLabel.text = if (summary.cancelCount > 0) "취소 ${summary.cancelCount}건" else "취소"
            val colorRes = if (summary.cancelAmount > 0.0) R.color.on_blue_warn else R.color.white
            fragment.tvCancelAmount.setTextColor(fragment.requireContext().getColor(colorRes))
        } else if (result is Failure) {
            if (result.isNetworkFailure) {
                val now = SystemClock.elapsedRealtime()
                if (now - ToastThrottle.lastShownAt >= 3000L) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(ContextProvider.appContext(), "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.error("기간 매출 요약 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
        }
    }
}
