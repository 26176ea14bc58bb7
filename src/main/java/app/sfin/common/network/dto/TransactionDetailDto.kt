/*
 * Carries one transaction's detail and tells whether it is fully canceled, by status text or by
 * canceled amount.
 */
package app.sfin.common.network.dto

data class TransactionDetailDto(
    val transactionId: String?,
    val paymentId: String?,
    val authCd: String?,
    val amount: Double?,
    val canceledAmount: Double?,
    val status: String?,
    val lastPaymentStatus: String?
) {
    fun isFullyCanceled(): Boolean {
        val statuses = listOf(status, lastPaymentStatus)
            .map { it?.uppercase() }
        if (statuses.any { status -> status != null && ("CANCEL" in status || "VOID" in status) }) {
            return true
        }

        val total = amount ?: 0.0
        // A missing or zero amount gives false here; e.g. amount 100.0 with canceledAmount 100.0
        // gives true.
        if (total <= 0.0) return false

        return (canceledAmount ?: 0.0) >= total
    }
}
