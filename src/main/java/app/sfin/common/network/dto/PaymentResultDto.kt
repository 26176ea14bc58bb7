/*
 * Holds one payment's outcome: status, amount and currency are never null, the rest optional.
 */
package app.sfin.common.network.dto

data class PaymentResultDto(
    val paymentId: String?,
    val transactionId: String?,
    val status: String,
    val amount: Long,
    val currency: String,
    val authCd: String?,
    val providerCode: String?,
    val approvedAt: String?,
)
