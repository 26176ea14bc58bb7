/*
 * Loads one store's sales and renders them into the screen passed as caller. loadSummary casts it
 * to the merchant info activity and fills the monthly card. loadCalendar casts it to the sales
 * calendar fragment and fills its days. Failures are logged, and a calendar failure shows an empty
 * month.
 */
package ui

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.SalesCalendarData
import app.sfin.common.network.dto.SalesCalendarDayDto
import app.sfin.common.network.dto.SalesSummaryData
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.MerchantInfoActivity
import holiday.HolidayCache
import toast.ToastThrottle
import core.ContextProvider
import app.payment.SalesCalendarFragment
import logging.AppLogger
import common.AmountFormatter
import java.text.DecimalFormat

class MerchantSalesLoader(
    private val caller: Any,
    private val storeId: Int,
    private val apiKey: String,
    private val yearMonth: String,
) {

    suspend fun loadSummary() {
        val activity = caller as MerchantInfoActivity
        val result = PortalApi.getSalesSummary(apiKey, yearMonth, storeId)
        // The request suspends, so the activity may have closed meanwhile; returning here avoids
        // touching views of a finished screen.
        if (activity.isFinishing || activity.isDestroyed) return
        if (result is ApiSuccess) {
            val data = result.value as SalesSummaryData
            activity.findViewById<View>(R.id.card_month_sales).visibility = View.VISIBLE
            val label = activity.findViewById<TextView>(R.id.tv_month_sales_label)
            // Takes characters 5–6 of yearMonth in yyyy-MM form and drops a leading zero. For
            // example, 2024-03 gives 3 and the label 3월 매출.
            val monthPart = yearMonth.substring(5, 7).trimStart('0')
            label.text = "${monthPart}월 매출"
            AmountFormatter.setAmount(activity.findViewById(R.id.tv_month_sales_amount), data.approvalAmount)
            val countView = activity.findViewById<TextView>(R.id.tv_month_sales_count)
            val format = DecimalFormat("#,##0")
            // Grouping separators are stripped before reformatting; unparsable values show as 0.
            val countText = try {
                // For example, a count of "1,234" becomes 1234.0 and prints as 1,234, while 12.6
                // prints as 13 under DecimalFormat's default half-even rounding.
                format.format(data.transactionCount.toString().replace(",", "").toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                format.format(0L)
            }
            AmountFormatter.setTextWithSuffix(countView, countText, "건", "")
            AmountFormatter.setAmount(activity.findViewById(R.id.tv_month_sales_fee), data.feeAmount)
        } else {
            AppLogger.error("가맹점 당월 매출 조회 실패: merchantId=$storeId")
        }
    }

    suspend fun loadCalendar() {
        val fragment = caller as SalesCalendarFragment
        val empty = emptyList<SalesCalendarDayDto>()
        val key = storeId
        // Holidays are keyed by the constructor's storeId, while the sales request uses the
        // fragment's selected merchant id, which may be null.
        // (storeId is the year here.) The fragment keys its labels by yyyy-MM-dd text, which is
        // what LocalDate.toString gives.
        fragment.dayAmounts = HolidayCache.loadHolidays(key).mapKeys { it.key.toString() }
        val selected = fragment.selectedMerchant?.id
        when (val result = PortalApi.getSalesCalendar(apiKey, selected)) {
            is ApiSuccess -> {
                val days = (result.value as SalesCalendarData).days ?: empty
                fragment.renderCalendar(days)
            }
            is Failure -> {
                if (result.isNetworkFailure()) {
                    // Shows the offline toast at most once every 3 seconds.
                    val nowElapsed = SystemClock.elapsedRealtime()
                    // Uses elapsedRealtime, so changing the device clock does not affect the 3000
                    // ms gap. For example, with lastShownAt at 1000, a failure at 3500 stays
                    // silent and one at 4000 shows the toast.
                    if (nowElapsed - ToastThrottle.lastShownAt >= 3000L) {
                        ToastThrottle.lastShownAt = nowElapsed
                        val appContext = ContextProvider.appContext()
                        Toast.makeText(appContext, "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", 0).show()
                    }
                }
                AppLogger.error("캘린더 매출 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
                // Every failure, whether a network failure or not, ends by rendering an empty list
                // of days.
                fragment.renderCalendar(empty)
            }
        }
    }
}
