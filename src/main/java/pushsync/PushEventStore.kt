/*
 * The eventKeys of push events already handled, so that a redelivered event is skipped. They are
 * kept as one newline-joined string under pushEventKeys in the app prefs, which the messaging
 * service rewrites; callers hold LOCK around a read and the rewrite that follows it.
 */
package pushsync

import app.sfin.sfinpay.application.App

object PushEventStore {
    @JvmField
    val LOCK = Any()

    /**
     * The stored keys, oldest first; empty when none were saved yet.
     */
    @JvmStatic
    fun loadKeys(): List<String> {
        val joined = App.prefs?.getString("pushEventKeys", null) ?: return emptyList()
        return joined.split("\n").filter { it.isNotEmpty() }
    }
}
