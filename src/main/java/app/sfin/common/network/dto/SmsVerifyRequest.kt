/*
 * Carries a code and login ID; action is "LOGIN" unless another is passed.
 */
package app.sfin.common.network.dto

data class SmsVerifyRequest(
    val verificationCode: String,
    val action: String = "LOGIN",
    val loginId: String
)
