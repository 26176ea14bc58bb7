/*
 * Requests canceling a merchant app's payment; cancelReason defaults to null.
 */
package app.sfin.common.network.dto

data class CancelLatestRequest(
    val merchantAppId: Int,
    val expectedPaymentId: String,
    val cancelReason: String? = null
)
