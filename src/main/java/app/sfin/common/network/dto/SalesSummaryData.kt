/*
 * Aggregate sales counts and amounts, including fee and settlement amounts; only generatedAt may
 * be null.
 */
package app.sfin.common.network.dto

data class SalesSummaryData(
    val transactionCount: Int,
    val approvalCount: Int,
    val approvalAmount: Double,
    val cancelCount: Int,
    val cancelAmount: Double,
    val feeAmount: Double,
    val settlementAmount: Double,
    val generatedAt: String?
)
