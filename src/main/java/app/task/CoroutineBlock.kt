/*
 * Coroutine bodies that screens launch on their lifecycle scope, picked by kind. Kind 15 runs the
 * transaction search of SearchResultActivity with its current conditions (merchant, date range,
 * approval number, amount; the newest PAGE_SIZE matches) and draws the grouped list and the
 * summary; a failure shows the empty state, and a network failure also the offline toast (at most
 * once every 3 seconds). The loading overlay is hidden either way. Kind 14 is the notices screen's
 * "모두 읽음" (ui/NoticeQnaActionHandler mode 1): every notice on the screen is marked read at once, then
 * the portal is told that notices and Q&A were checked now (settings-badges/read), so its notice badge
 * counts only what comes after; a failed report is logged and the screen stays as marked. Kind 18
 * loads FranchiseFragment's list through CachedListLoader (60-second cache over
 * PortalApi.searchMerchants) and shows it filtered by the current search text; a failure keeps the
 * list already shown, with the same offline toast as kind 15 for a network failure.
 */
package app.task

import android.os.SystemClock
import android.widget.Toast
import api.ApiSuccess
import api.CachedListLoader
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.model.Franchise
import app.payment.FranchiseFragment
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.common.network.dto.PageRequest
import app.sfin.common.network.dto.TransactionQuickSearchRequest
import app.sfin.sfinpay.activity.NoticeQnaActivity
import app.sfin.sfinpay.activity.SearchResultActivity
import core.ContextProvider
import toast.ToastThrottle
import base.BaseDialogActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CoroutineBlock(
    private val owner: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> markAllRead(owner as NoticeQnaActivity)
            15 -> searchTransactions(owner as SearchResultActivity)
            18 -> loadFranchises(owner as FranchiseFragment)
            else -> throw IllegalArgumentException("unknown coroutine kind $kind")
        }
    }

    private suspend fun markAllRead(activity: NoticeQnaActivity) {
        activity.markAllNoticeAsRead()
        val result = PortalApi.markSettingsBadgesRead()
        if (result is Failure) {
            AppLogger.error("[NoticeQna] 모두 읽음 반영 실패: ${result.authErrorCode} ${result.problem?.detail}")
        }
    }

    private suspend fun searchTransactions(activity: SearchResultActivity) {
        val request = TransactionQuickSearchRequest(
            merchantId = activity.merchantId,
            startDate = activity.startDate,
            endDate = activity.endDate,
            authCd = activity.authCd,
            amount = activity.amount,
            page = PageRequest(0, PAGE_SIZE),
        )
        val result = PortalApi.searchTransactionsQuick(request)
        BaseDialogActivity.hideLoading()
        if (activity.isFinishing || activity.isDestroyed) return
        if (result is ApiSuccess) {
            val data = result.value
            SearchResultActivity.renderTransactionGroups(activity, data.content)
            SearchResultActivity.updateSummary(activity, data.content, data.page.totalElements)
        } else {
            if (result is Failure) {
                if (result.isNetworkFailure) showOfflineToast()
                AppLogger.error("거래 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
            }
            SearchResultActivity.renderTransactionGroups(activity, emptyList())
            SearchResultActivity.updateSummary(activity, emptyList(), 0)
        }
    }

    private suspend fun loadFranchises(fragment: FranchiseFragment) {
        val result = CachedListLoader.fetchCachedList()
        // The fragment may have lost its view while the request was pending.
        if (!fragment.isAdded || fragment.view == null) return
        fragment.showProgress(false)

        if (result is ApiSuccess) {
            // Null text fields become empty strings, so Franchise never receives null.
            fragment.franchises = result.value.map(Franchise::of)
            fragment.hasLoaded = true
        } else {
            val failure = result as Failure
            if (failure.isNetworkFailure) showOfflineToast()
            AppLogger.error("가맹점 목록 조회 실패: ${PaymentErrorCode.fromRaw(failure.problem?.errorCode)} ${failure.problem?.detail}")
        }
        // The list (new or kept) is shown filtered by what the search field holds now.
        FranchiseFragment.filterFranchises(fragment, fragment.searchInput?.text?.toString() ?: "")
    }

    /** The offline toast, at most once every 3 seconds. */
    private fun showOfflineToast() {
        val now = SystemClock.elapsedRealtime()
        if (now - ToastThrottle.lastShownAt >= 3000L) {
            ToastThrottle.lastShownAt = now
            Toast.makeText(ContextProvider.appContext(), "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
