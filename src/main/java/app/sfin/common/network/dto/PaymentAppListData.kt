package app.sfin.common.network.dto

// --- payment apps ---
data class PaymentAppListData(
    val useCase: String,
    val availableFilter: Boolean?,
    val merchantId: Int,
    val evaluatedAt: String,
    val totalCount: Int,
    val matchedCount: Int,
    val items: List<PaymentAppItemDto>,
)
