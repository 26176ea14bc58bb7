package app.sfin.common.network.dto

// 빠른 조회 Request
data class TransactionQuickSearchRequest(
    val merchantId: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val authCd: String? = null,
    val amount: Long? = null,
    val page: PageRequest = PageRequest()
)
