package app.sfin.common.network.dto

/** 리스크 거래 검색 응답 */
data class RiskTransactionSearchData(
    val content: List<RiskTransactionItemDto>,
    val page: PageInfo,
)
