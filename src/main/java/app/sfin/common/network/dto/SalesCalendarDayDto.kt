/*
 * One calendar day's approval, cancel and net amounts, transaction count and today flag.
 */
package app.sfin.common.network.dto

data class SalesCalendarDayDto(
    val date: String,
    val approvalAmount: Double,
    val cancelAmount: Double,
    val netAmount: Double,
    val transactionCount: Int,
    val isToday: Boolean
)
