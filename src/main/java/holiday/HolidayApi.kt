/*
 * Fetches one year's Korean public holidays from the Nager.Date API with the plain client. A
 * non-2xx status, a blank body or a read error gives null, so nothing is cached. Entries with no
 * date, and Labour Day under any of its local names, are left out; each remaining date maps to its
 * local name, else its English name.
 */
package holiday

import api.NetworkModule
import logging.AppLogger
import app.sfin.common.network.holiday.NagerHolidayDto
import app.sfin.common.network.holiday.`HolidayRepository$fetch$2$1$type$1`
import java.time.LocalDate
import okhttp3.Request

object HolidayApi {

    fun fetchHolidays(year: Int): Map<LocalDate, String>? {
        return try {
            val request = Request.Builder()
                .url("https://date.nager.at/api/v3/PublicHolidays/$year/KR")
                .get()
                .build()
            NetworkModule.getOkHttpClient().newCall(request).execute().use { r ->
                val body = r.body?.string()
                if (!r.isSuccessful || body.isNullOrBlank()) {
                    AppLogger.info("[Holiday] 조회 실패 year=$year http=${r.code}")
                    return null
                }
                val dtos: List<NagerHolidayDto> =
                    NetworkModule.jsonConfig.fromJson(body, `HolidayRepository$fetch$2$1$type$1`().type)
                val holidays = dtos
                    .filter { it.date != null && !HolidayCache.laborDayNames.contains(it.localName) }
                    .associate { LocalDate.parse(it.date) to (it.localName ?: it.name ?: "") }
                AppLogger.info("[Holiday] year=$year ${holidays.size}건")
                holidays
            }
        } catch (e: Exception) {
            AppLogger.error(e, "[Holiday] 조회 오류 year=$year")
            null
        }
    }
}
