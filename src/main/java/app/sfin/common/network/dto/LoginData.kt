/*
 * Holds a login result: the SMS-auth flag, plus optional tokens, session and user data.
 */
package app.sfin.common.network.dto

/**
 * Both FCM fields default to null, so callers may omit them.
 */
data class LoginData(
    val requiresSmsAuth: Boolean,
    val phoneNumber: String?,
    val expiresAt: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val user: UserDto?,
    val expiresIn: Long?,
    val passwordExpired: Boolean?,
    val sessionId: String?,
    val csrfToken: String?,
    val redirectUrl: String?,
    val fcmTokenUpdateSuccess: Boolean? = null,
    val fcmTokenUpdateReason: String? = null
)
