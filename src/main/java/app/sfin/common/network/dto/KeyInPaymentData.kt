package app.sfin.common.network.dto

/** 키인결제 응답 */
data class KeyInPaymentData(
    val trackId: String,
    val paymentId: String?,
    val transactionId: String?,
    val status: String,
    val amount: Long,
    val taxFreeAmount: Long,
    val currency: String,
    val authCd: String?,
    val providerCode: String?,
    val approvedAt: String?,
)
