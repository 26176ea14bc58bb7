/*
 * Holds one merchant's sales totals; every field except merchantId defaults to zero or null.
 */
package app.sfin.common.network.dto

data class SalesByMerchantItem(
    val merchantId: Int,
    val merchantCode: String? = null,
    val merchantName: String? = null,
    val transactionCount: Int = 0,
    val approvalCount: Int = 0,
    val approvalAmount: Double = 0.0
)
