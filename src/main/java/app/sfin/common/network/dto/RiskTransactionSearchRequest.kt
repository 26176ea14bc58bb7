package app.sfin.common.network.dto

/** 리스크 거래 검색 요청 */
data class RiskTransactionSearchRequest(
    val startDate: String? = null,
    val endDate: String? = null,
    val merchantId: Int? = null,
    val page: PageRequest = PageRequest(),
)
