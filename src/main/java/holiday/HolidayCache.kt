/*
 * Supplies a per-year map of dates to holiday names, looked up first in memory, then in app prefs
 * as JSON, then from HolidayApi. The mutex covers the whole lookup, so concurrent requests for a
 * year cause a single fetch and the memory map is never changed concurrently. A fetched map goes
 * into both caches; a failed fetch returns an empty map and caches nothing, so the next call tries
 * the network again.
 */
package holiday

import androidx.core.content.edit
import api.NetworkModule
import app.sfin.sfinpay.application.App
import com.google.gson.reflect.TypeToken
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppLogger

// 공휴일/기념일/근로자의 날 정보를 캐시로 관리한다.
object HolidayCache {

    /**
     * Keyed by year; entries stay for the life of the process, since nothing here removes them.
     */
    private val memoryCache = mutableMapOf<Int, Map<LocalDate, String>>()
    private val mutex = Mutex()

    // 공휴일 정보를 메모리/로컬/네트워크 순으로 로딩한다.
    suspend fun loadHolidays(year: Int): Map<LocalDate, String> {
        return mutex.withLock {
            val cached = memoryCache[year]
            if (cached != null) return@withLock cached

            val fromStorage = readCache(year)
            if (fromStorage != null) {
                memoryCache[year] = fromStorage
                return@withLock fromStorage
            }

            // The network call moves to the IO dispatcher while the lock is still held, so
            // requests for other years wait behind it.
            val fetched = withContext(Dispatchers.IO) { HolidayApi.fetchHolidays(year) }
            if (fetched != null) {
                memoryCache[year] = fetched
                writeCache(year, fetched)
                fetched
            } else {
                emptyMap()
            }
        }
    }

    // 캐시 조회는 동기 Prefs 접근으로 처리한다.
    private fun readCache(year: Int): Map<LocalDate, String>? {
        return try {
            // A missing key returns null and sends the caller to the network; JSON that fails to
            // parse is logged and treated the same way.
            val json = App.prefs!!.getString(cacheKey(year), null) ?: return null
            val type = object : TypeToken<Map<LocalDate, String>>() {}.type
            NetworkModule.jsonConfig.fromJson<Map<LocalDate, String>>(json, type)
        } catch (e: Exception) {
            AppLogger.error(e, "[Holiday] 캐시 읽기 실패")
            null
        }
    }

    // 캐시 저장 실패는 기능 중단 없이 로그만 남긴다.
    private fun writeCache(year: Int, data: Map<LocalDate, String>) {
        try {
            val json = NetworkModule.jsonConfig.toJson(data)
            App.prefs!!.edit { putString(cacheKey(year), json) }
        } catch (e: Exception) {
            AppLogger.error(e, "[Holiday] 캐시 저장 실패")
        }
    }

    // 연도별 고유 키를 사용해 캐시 충돌을 방지한다.
    private fun cacheKey(year: Int): String = "holidays_$year"

    val laborDayNames = setOf("노동절", "근로자의 날", "근로자의날")
}
