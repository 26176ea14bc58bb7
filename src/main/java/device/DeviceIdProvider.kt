/*
 * The app's identifier for this installation: a random UUID made on first use and kept in the
 * app's shared preferences, so the same id is returned until the app's data is cleared.
 */
package device

import app.sfin.sfinpay.application.App
import java.util.UUID

object DeviceIdProvider {
    private const val KEY_DEVICE_ID = "deviceId"

    @Synchronized
    fun getDeviceId(): String {
        val prefs = App.prefs
        val stored = prefs.getString(KEY_DEVICE_ID, null)
        if (!stored.isNullOrEmpty()) return stored
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }
}
