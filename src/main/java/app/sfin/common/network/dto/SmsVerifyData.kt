/*
 * Holds a verification result; every field except verified is nullable, so tokens and user may be
 * absent.
 */
package app.sfin.common.network.dto

data class SmsVerifyData(
    val verified: Boolean,
    val accessToken: String?,
    val refreshToken: String?,
    val user: UserDto?,
    val expiresIn: Long?,
    val passwordExpired: Boolean?,
    val sessionId: String?,
    val redirectUrl: String?,
    val fcmTokenUpdateSuccess: Boolean? = null,
    val fcmTokenUpdateReason: String? = null,
)
