/*
 * Loads each merchant's approval amount for the picker's month (startDate..endDate, sorted by
 * amount on the server) and hands the per-merchant map and the total to the picker. The result is
 * kept in the fragment's monthCache under monthKey (yyyy-MM), so reopening the picker for that
 * month sends no request. A failure is logged and the picker keeps showing no amounts.
 */
package app.payment

import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope

class MerchantSummaryLoad(
    private val startDate: String,
    private val endDate: String,
    private val fragment: SalesCalendarFragment,
    private val monthKey: String,
    private val onSummary: (Map<Int, Double>, Double) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = PortalApi.getSalesByMerchant(startDate, endDate, "amount")
        if (result is ApiSuccess) {
            val items = result.value.items
            val amounts = items.associateBy({ it.merchantId }, { it.approvalAmount })
            val total = items.sumOf { it.approvalAmount }
            fragment.monthCache[monthKey] = Pair(amounts, total)
            onSummary(amounts, total)
        } else if (result is Failure) {
            AppLogger.error("가맹점별 매출 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
        }
    }
}
