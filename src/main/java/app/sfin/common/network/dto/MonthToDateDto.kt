/*
 * Holds a labelled amount with an until-date string; all three fields may be null.
 */
package app.sfin.common.network.dto

data class MonthToDateDto(
    val label: String?,
    val amount: Double?,
    val untilDate: String?
)
