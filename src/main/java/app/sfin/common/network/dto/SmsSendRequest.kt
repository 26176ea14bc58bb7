/*
 * Pairs an action string with the login ID it applies to.
 */
package app.sfin.common.network.dto

data class SmsSendRequest(
    val action: String,
    val loginId: String
)
