/*
 * Bundles credentials, app instance id and an optional FCM token for login.
 */
package app.sfin.common.network.dto

data class LoginRequest(
    val loginId: String,
    val password: String,
    val appInstanceId: String,
    val fcmToken: String?
)
