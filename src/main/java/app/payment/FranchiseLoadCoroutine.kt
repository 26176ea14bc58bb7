/*
 * Loads the franchise (merchant) list for FranchiseFragment through CachedListLoader (60-second
 * cache over PortalApi.searchMerchants), turns each merchant summary into a Franchise and has the
 * fragment filter it by the current search text. A failure keeps the list already shown, shows
 * the offline toast at most once every 3 seconds for network failures and logs the error code.
 */
package app.payment

import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import api.ApiSuccess
import api.CachedListLoader
import api.Failure
import logging.AppLogger
import app.model.Franchise
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.sfinpay.application.App
import toast.ToastThrottle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FranchiseLoadCoroutine(private val fragment: FranchiseFragment) {

    /** Starts the load on the fragment's lifecycle scope (for Java callers). */
    fun launch(): Job = fragment.lifecycleScope.launch { invoke() }

    suspend operator fun invoke() {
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
            if (failure.isNetworkFailure) {
                val now = SystemClock.elapsedRealtime()
                if (now - ToastThrottle.lastShownAt >= 3000L) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(
                        App.appContext(),
                        "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            AppLogger.error("가맹점 목록 조회 실패: ${PaymentErrorCode.fromRaw(failure.problem?.errorCode)} ${failure.problem?.detail}")
        }
        // The list (new or kept) is shown filtered by what the search field holds now.
        FranchiseFragment.filterFranchises(fragment, fragment.searchInput?.text?.toString() ?: "")
    }
}
