/*
 * Loads the merchant list for the calendar's merchant picker when neither the fragment nor the
 * merchant cache holds one: fetches it through CachedListLoader, keeps it on the fragment as
 * Franchise rows and opens the picker. Whatever the outcome, the loading overlay goes away and
 * the picker may be asked for again; a failure is logged and opens nothing.
 */
package support

import api.ApiSuccess
import api.CachedListLoader
import api.Failure
import logging.AppLogger
import app.model.Franchise
import app.payment.SalesCalendarFragment
import base.BaseDialogActivity
import kotlinx.coroutines.CoroutineScope

class MerchantListLoad(
    private val fragment: SalesCalendarFragment,
    private val activity: BaseDialogActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = CachedListLoader.fetchCachedList()
            if (result is ApiSuccess) {
                val list = result.value.mapTo(ArrayList(), Franchise::of)
                fragment.merchants = list
                if (fragment.view != null) fragment.showFenvaVel(list)
            } else if (result is Failure) {
                AppLogger.error("가맹점 목록 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
            }
        } finally {
            fragment.merchantLoading = false
            BaseDialogActivity.hideLoading()
        }
    }
}
