/*
 * Holds the input for creating a payment request, in which only trackId and customerPhone must be
 * given.
 */
package app.sfin.common.network.dto

/**
 * Fields left unset stay null, except that taxFreeAmount defaults to zero and currency to "KRW".
 */
data class PaymentRequestCreateRequest(
    val trackId: String,
    val merchantAppId: Int? = null,
    val registeredSalesProductId: Long? = null,
    val productName: String? = null,
    val amount: Long? = null,
    val taxFreeAmount: Long = 0L,
    val currency: String = "KRW",
    val executionMode: String = "PROVIDER_AUTHENTICATED",
    val customerName: String? = null,
    val customerPhone: String,
    val customerEmail: String? = null,
    val expiresInSeconds: Int? = null,
    val expiresAt: String? = null,
)
