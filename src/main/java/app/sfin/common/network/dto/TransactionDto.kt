/*
 * One transaction row in search results; only transactionId and amount are required.
 */
package app.sfin.common.network.dto

data class TransactionDto(
    val transactionId: String,
    val transactionAt: String?,
    val authCd: String?,
    val maskedCardNumber: String?,
    val issuer: String?,
    val amount: Double,
    val paymentMethodType: String?
)
