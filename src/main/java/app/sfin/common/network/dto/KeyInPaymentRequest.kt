package app.sfin.common.network.dto

/** 키인결제 요청 */
data class KeyInPaymentRequest(
    val trackId: String,
    val merchantAppId: Int? = null,
    val registeredSalesProductId: Long? = null,
    val productName: String? = null,
    val amount: Long? = null,
    val taxFreeAmount: Long = 0L,
    val currency: String = "KRW",
    val customerName: String? = null,
    val customerTelNo: String? = null,
    val customerEmail: String? = null,
    val cardNumber: String,
    val cardExpireDate: String,
    val cardHolderBirthday: String,
    val cardPasswordFirst2: String,
    val installmentMonths: Int,
)
