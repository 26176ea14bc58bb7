/*
 * Groups the scope strings a payment app requires, has been granted and is missing; each list may
 * be null.
 */
package app.sfin.common.network.dto

data class PaymentAppScopeDto(
    val required: List<String>?,
    val granted: List<String>?,
    val missing: List<String>?,
)
