/*
 * Tells screens whether their data went stale. refresh() is called when payments or push events
 * changed server data; isEnabled(name) then answers true once for each screen name (for example
 * "risk", "calendar", "franchise"), so each screen reloads once per change.
 */
package config

object FeatureFlags {
    private var generation = 0
    private val seen = HashMap<String, Int>()

    @JvmStatic
    @Synchronized
    fun refresh() {
        generation++
    }

    @JvmStatic
    @Synchronized
    fun isEnabled(name: String): Boolean {
        val last = seen[name] ?: 0
        seen[name] = generation
        return generation > last
    }
}
