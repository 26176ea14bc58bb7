/*
 * The block the messaging service runs under runBlocking to look up one transaction: it calls
 * pushCoroutine, so the result is the portal's answer, or null when 15 seconds pass first.
 */
package push

import api.ApiResult
import app.sfin.common.network.dto.TransactionDetailDto
import kotlinx.coroutines.CoroutineScope

class PushCoroutine(
    private val transactionId: String
) : suspend (CoroutineScope) -> ApiResult<TransactionDetailDto>? {
    override suspend fun invoke(scope: CoroutineScope): ApiResult<TransactionDetailDto>? =
        pushCoroutine(transactionId)
}
