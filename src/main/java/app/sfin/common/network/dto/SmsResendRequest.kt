/*
 * Request body for an SMS resend; action defaults to "LOGIN" unless the caller overrides it.
 */
package app.sfin.common.network.dto

data class SmsResendRequest(
    val action: String = "LOGIN",
    val loginId: String
)
