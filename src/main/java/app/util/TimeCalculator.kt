/*
 * Works out how long a payment can still be cancelled. The window starts at the approval time
 * (date yyMMdd, time HHmmss, device time zone) and lasts 24 hours for VAN types (tranDiv VAN...)
 * and 299 seconds for the others. A result of zero or less means the window has closed; a date or
 * time that cannot be read counts as closed.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeCalculator {

    @JvmStatic
    fun toMillis(tranDiv: String, sevDate: String, sevTime: String): Long {
        val approvedAt = try {
            SimpleDateFormat("yyMMddHHmmss", Locale.KOREA).apply { isLenient = false }.parse(sevDate + sevTime)
        } catch (e: ParseException) {
            null
        } ?: return 0L
        val limitSeconds = if (tranDiv.startsWith("VAN")) 86400L else 299L
        return approvedAt.time + limitSeconds * 1000L - System.currentTimeMillis()
    }

    @JvmStatic
    fun getRemainingSeconds(tranDiv: String, sevDate: String, sevTime: String): Long =
        toMillis(tranDiv, sevDate, sevTime) / 1000L
}
