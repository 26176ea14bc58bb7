/*
 * Caches the result of PortalApi.searchMerchants for callers of fetchCachedList.
 */
package api

import android.os.SystemClock
import app.sfin.common.network.dto.MerchantSummaryDto

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 목록 캐시 로더(TTL 60초).
 * 뮤텍스로 호출을 직렬화하고, 60초 안에 받아 둔 목록이 있으면 서버에 다시 요청하지 않는다.
 */
object CachedListLoader {
    private const val CACHE_TTL_MS = 60_000L
    private val mutex = Mutex()

    @Volatile var cachedList: List<MerchantSummaryDto>? = null
    @Volatile private var cachedAt: Long = 0L

    /**
     * With a list cached at elapsed 10_000 ms, a call at 69_999 returns it and one at 70_000
     * fetches again. A failed fetch leaves the old list and its time unchanged.
     */
    suspend fun fetchCachedList(): ApiResult<List<MerchantSummaryDto>> = mutex.withLock {
        val now = SystemClock.elapsedRealtime()
        val fresh = cachedList?.takeIf { now - cachedAt < CACHE_TTL_MS }
        if (fresh != null) return ApiSuccess(fresh)
        val result = PortalApi.searchMerchants()
        if (result is ApiSuccess) {
            cachedList = result.value
            cachedAt = SystemClock.elapsedRealtime()
        }
        result
    }
}
