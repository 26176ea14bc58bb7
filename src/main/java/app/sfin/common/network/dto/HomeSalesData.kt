package app.sfin.common.network.dto

/** 매출 데이터 */
data class HomeSalesData(
    val baseDate: String?,
    val monthToDate: MonthToDateDto?,
    val today: TodaySalesDto?,
    val previousDay: DayAmountDto?,
    val previousWeekSameDay: DayAmountDto?,
    val weeklyBars: List<DayAmountDto>?,
    val generatedAt: String?,
)
