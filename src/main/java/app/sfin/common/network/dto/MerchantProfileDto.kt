/*
 * Describes one merchant's profile, business registration and VAN provider details.
 */
package app.sfin.common.network.dto

/**
 * Every field is nullable, so an absent value is held as null.
 */
data class MerchantProfileDto(
    val merchantId: Int?,
    val merchantName: String?,
    val merchantCode: String?,
    val phone: String?,
    val vanProvider: String?,
    val registrationDate: String?,
    val address: String?,
    val businessName: String?,
    val businessNo: String?,
    val ceoName: String?,
    val contractVendor: String?,
    val status: String?
)
