/*
 * Describes a payment request's current state and nests its delivery details and the payment's
 * result, either of which may be null.
 */
package app.sfin.common.network.dto

data class PaymentRequestData(
    val requestKey: String?,
    val paymentId: String?,
    val trackId: String,
    val requestStatus: String,
    val paymentExecutionStatus: String?,
    val expiresAt: String?,
    val completedAt: String?,
    val accessUrl: String?,
    val delivery: PaymentDeliveryDto?,
    val payment: PaymentResultDto?,
)
