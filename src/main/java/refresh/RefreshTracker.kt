/*
 * Remembers when each screen part was last refreshed (SystemClock.elapsedRealtime, keyed by name
 * such as "setting_badges") so that returning to a screen reloads it only when the data has gone
 * stale: a key never stamped, or stamped more than STALE_AFTER_MILLIS ago, is stale. Writers
 * stamp under the object's lock.
 */
package refresh

import android.os.SystemClock

object RefreshTracker {

    /** How long refreshed data counts as current. */
    const val STALE_AFTER_MILLIS = 30_000L

    @JvmField
    val lastRefreshTimes: MutableMap<String, Long> = HashMap()

    @Synchronized
    fun isStale(key: String): Boolean {
        val last = lastRefreshTimes[key] ?: return true
        return SystemClock.elapsedRealtime() - last >= STALE_AFTER_MILLIS
    }
}
