/*
 * Groups per-day sales entries for a month; every field is nullable.
 */
package app.sfin.common.network.dto

data class SalesCalendarData(
    val month: String?,
    val days: List<SalesCalendarDayDto>?,
    val generatedAt: String?
)
