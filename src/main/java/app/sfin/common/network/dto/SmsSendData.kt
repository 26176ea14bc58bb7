/*
 * Carries an SMS code's expiry time and an optional resend time, both as strings.
 */
package app.sfin.common.network.dto

data class SmsSendData(
    val expiresAt: String,
    val resendAvailableAt: String?
)
