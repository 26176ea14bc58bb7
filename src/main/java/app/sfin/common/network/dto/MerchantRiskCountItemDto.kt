/*
 * Pairs one merchant with its risk transaction count; no field is nullable.
 */
package app.sfin.common.network.dto

data class MerchantRiskCountItemDto(
    val merchantId: Int,
    val merchantCode: String,
    val merchantName: String,
    val riskTransactionCount: Int
)
