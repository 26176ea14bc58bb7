/*
 * One date paired with an amount; both fields may be null.
 */
package app.sfin.common.network.dto

data class DayAmountDto(
    val date: String?,
    val amount: Double?
)
