/*
 * Holds one merchant's summary; only merchantId is required, and every other field may be null.
 */
package app.sfin.common.network.dto

data class MerchantSummaryDto(
    val merchantId: Int,
    val merchantCode: String?,
    val merchantName: String?,
    val businessNo: String?,
    val ceoName: String?,
    val phone: String?,
    val address: String?,
    val status: String?
)
