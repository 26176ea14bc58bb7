/*
 * Loads one page of a day's transactions for the sales calendar and applies it to the fragment.
 * load queries with the day as both range ends. It applies the result only if forceReload still
 * equals fragment.requestCounter, so responses from superseded requests are dropped. On success it
 * updates paging state, adds the page's amounts to the running day total, and appends converted
 * rows to the shared pagedItems list. Whether the outcome succeeds or fails, a current request
 * then clears the loading flag and hides either the full progress view or the load-more spinner,
 * depending on cacheBustKey.
 */
package app.payment

import android.os.SystemClock
import android.view.View
import android.widget.Toast
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.PageRequest
import app.sfin.common.network.dto.TransactionQuickSearchRequest
import logging.AppLogger
import app.model.TransactionItem
import core.ContextProvider
import toast.ToastThrottle
import java.text.DecimalFormat
import java.text.NumberFormat

/** 매출내역 페이지 로딩 — API 조회 + 결과 적용 + 로딩 UI 해제 */
internal class PaymentHistoryLoader(
    private val fragment: SalesCalendarFragment,
    private val day: String,
    private val limit: Int,
    private val forceReload: Int,
    private val cacheBustKey: Boolean,
) {

    suspend fun load() {
        val items = fragment.pagedItems
        val response = PortalApi.searchTransactionsQuick(TransactionQuickSearchRequest(fragment.selectedMerchant?.id, day, day, page = PageRequest(limit, fragment.pageSize)))

        // 그 사이 새 요청이 시작됐으면 결과를 버린다
        if (forceReload == fragment.requestCounter) {
            if (response is ApiSuccess) {
                // limit is the page value sent in PageRequest, and it is stored back as the
                // current index only after success.
                fragment.pageIndex = limit
                val detail = response.data
                // The next request asks for the following page while pages remain.
                fragment.nextPage = limit + 1
                fragment.hasMorePages = fragment.nextPage < detail.page.totalPages

                // Totals accumulate across pages. For example, a previous total of 10000 plus page
                // amounts 5000 and -2000 gives 13000, so negative amounts reduce it.
                val previousTotal = fragment.dayTotalAmount
                var pageTotal = 0.0
                for (item in detail.content) {
                    pageTotal = item.amount + pageTotal
                }
                fragment.dayTotalAmount = previousTotal + pageTotal
                val newItems = detail.content.map { dto ->
                    val parts = (dto.transactionAt ?: "").split("T")
                    // The sign is dropped for display and carried by type instead: "C" for
                    // negative amounts, "Y" otherwise.
                    val absAmount: Double = Math.abs(dto.amount)
                    // "#,##0" groups thousands and drops decimals, so 12345.6 becomes "12,346".
                    // Any parse error formats as "0".
                    val format: NumberFormat = DecimalFormat("#,##0")
                    val amountText = try {
                        format.format(absAmount.toString().replace(",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        format.format(0L)
                    }
                    TransactionItem(
                        date = (if (parts.isNotEmpty()) parts[0] else "").replace("-", "."),
                        time = if (1 < parts.size) parts[1] else "",
                        type = if (dto.amount < 0.0) "C" else "Y",
                        issuer = dto.issuer ?: "",
                        card = dto.maskedCardNumber ?: "",
                        amount = amountText
                    )
                }

                // pagedItems keeps growing across pages, and the adapter receives the whole list
                // each time.
                items.addAll(newItems)

                fragment.paymentHistoryAdapter.setItems(items)
                fragment.updateDaySummary(day, detail.page.totalElements, fragment.dayTotalAmount)
            } else if (response is Failure) {
                if (response.isNetworkFailure) {
                    val now = SystemClock.elapsedRealtime()
                    // The network toast appears at most once per 3000 ms, measured with the shared
                    // ToastThrottle.lastShownAt.
                    if (now - ToastThrottle.lastShownAt >= 3000L) {
                        ToastThrottle.lastShownAt = now
                        Toast.makeText(ContextProvider.appContext(),
                            "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
                    }
                }

                AppLogger.debug("거래내역 조회 실패: " + response.authErrorCode + " " + response.problem?.detail)

                // Only a failed first page (limit 0) empties the list and zeroes the summary. A
                // failure on a later page keeps the rows already loaded.
                if (limit == 0) {
                    fragment.paymentHistoryAdapter.setItems(emptyList())
                    fragment.updateDaySummary(day, 0, 0.0)
                }
            } else {
                throw NoWhenBranchMatchedException()
            }

            // A stale response never reaches this point, so its loading state is left for the
            // newer request to clear.
            fragment.dayLoading = false
            if (cacheBustKey) {
                fragment.dayLoadingProgress.hide()
                fragment.clPaymentTotal.setVisibility(View.VISIBLE)
            } else {
                fragment.progressLoadMore.setVisibility(View.GONE)
            }
        }
    }
}
