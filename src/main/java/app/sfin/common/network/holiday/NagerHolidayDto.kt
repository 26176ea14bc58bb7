package app.sfin.common.network.holiday

/**
 * Nager.Date の祝日レスポンス要素.
 */
data class NagerHolidayDto(
    val date: String?,
    val localName: String?,
    val name: String?,
)
