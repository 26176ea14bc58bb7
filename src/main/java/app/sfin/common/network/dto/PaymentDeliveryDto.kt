package app.sfin.common.network.dto

// --- payments ---
data class PaymentDeliveryDto(
    val deliveryKey: String?,
    val status: String?,
    val errorCode: String?,
)
