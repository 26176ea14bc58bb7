/*
 * Describes a payment's cancel eligibility: total, canceled and remaining amounts, currency,
 * status, and a nullable reason code.
 */
package app.sfin.common.network.dto

data class CancelLatestCheckData(
    val merchantAppId: Int,
    val paymentId: String?,
    val approvalTransactionId: String?,
    val status: String,
    val amount: Long,
    val canceledAmount: Long,
    val remainingAmount: Long,
    val currency: String,
    val canCancel: Boolean,
    val unavailableReasonCode: String?
)
