/*
 * Gives this installation a stable id: a random UUID made on first use and kept in the app prefs
 * under deviceId, so it survives restarts and changes only when the app's data is cleared.
 */
package device

import androidx.core.content.edit
import app.sfin.sfinpay.application.App
import java.util.UUID

object DeviceIdProvider {
    private const val KEY = "deviceId"

    @JvmStatic
    @Synchronized
    fun getOrCreate(): String {
        val prefs = App.preferences
        prefs.getString(KEY, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit { putString(KEY, id) }
        return id
    }
}
