/*
 * Describes one merchant app and whether it can take payments, with its scope and the reasons it
 * cannot; every text field may be null.
 */
package app.sfin.common.network.dto

data class PaymentAppItemDto(
    val merchantAppId: Int,
    val merchantId: Int,
    val merchantName: String?,
    val appName: String?,
    val appType: String?,
    val appStatus: String?,
    val credentialStatus: String?,
    val credentialExpiresAt: String?,
    val paymentAvailable: Boolean,
    val scope: PaymentAppScopeDto?,
    val unavailableReasons: List<PaymentAppUnavailableReasonDto>?,
)
