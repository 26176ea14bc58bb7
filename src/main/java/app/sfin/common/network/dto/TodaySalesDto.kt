package app.sfin.common.network.dto

/**
 * 오늘 매출 정보 DTO
 */
data class TodaySalesDto(
    /** 매출 날짜 */
    val date: String?,

    /** 오늘 총 매출 금액 */
    val amount: Double?,

    /** 전일 대비 변화율 */
    val changeRateFromPreviousDay: Double?
)
