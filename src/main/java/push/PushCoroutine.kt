/*
 * Fetches a transaction by ID, returning null after 15 seconds.
 */
package push

import api.PortalApi
import kotlinx.coroutines.withTimeoutOrNull

// 타임아웃 래핑만 적용한 API 호출 유틸.
suspend fun pushCoroutine(
    txId: String
) = withTimeoutOrNull(15_000) {
    PortalApi.getTransaction(txId)
}
