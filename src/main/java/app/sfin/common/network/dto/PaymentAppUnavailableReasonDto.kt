/*
 * Pairs an optional code with an optional message, used in an item's list of unavailable reasons.
 */
package app.sfin.common.network.dto

data class PaymentAppUnavailableReasonDto(
    val code: String?,
    val message: String?,
)
