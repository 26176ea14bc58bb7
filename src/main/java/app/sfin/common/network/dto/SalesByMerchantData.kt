package app.sfin.common.network.dto

// ----- 조회 결과 -----
/** 가맹점별 매출 조회 응답 */
data class SalesByMerchantData(
    val items: List<SalesByMerchantItem> = emptyList(),
)
