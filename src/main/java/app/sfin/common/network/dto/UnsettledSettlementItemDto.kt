/*
 * Expected settlement amount and transaction count due on settleDueDate, in one currency.
 */
package app.sfin.common.network.dto

data class UnsettledSettlementItemDto(
    val settleDueDate: String,
    val currency: String,
    val baseExpectedSettlementAmount: Double,
    val transactionCount: Int
)
