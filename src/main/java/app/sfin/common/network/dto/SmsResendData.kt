/*
 * Carries the non-null expiry time string returned by an SMS resend.
 */
package app.sfin.common.network.dto

data class SmsResendData(
    val expiresAt: String
)
