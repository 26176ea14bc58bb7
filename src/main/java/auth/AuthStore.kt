/*
 * Holds the signed-in session. accessToken lives in memory only; the refresh token and session id
 * live in securePrefs, an EncryptedSharedPreferences file created from the App's context on first
 * use with an AES-256-GCM master key from the Android keystore.
 */
package auth

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.sfin.sfinpay.application.App

object AuthStore {
    @JvmField
    @Volatile
    var accessToken: String? = null

    @JvmStatic
    val securePrefs: SharedPreferences by lazy {
        val context = App.appContext()
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
}
