/*
 * Sends an SMS payment request for the entered amount and records it locally as a pending payment.
 * It picks a merchant app, keeps it in selectedMerchantAppId, and passes the request to
 * pollSmsPaymentStatus with handlePaymentResult as the result callback. Only when a non-blank
 * request key comes back does it write a PENDING record to PaymentHistoryStore, clear the pending
 * key and amount display, and show a notice dialog.
 */
package app.payment

import app.payment.history.PaymentHistoryStore
import app.sfin.common.history.PaymentRecord
import app.sfin.common.network.dto.PaymentRequestCreateRequest
import app.sfin.common.network.dto.PaymentRequestData
import app.sfin.sfinpay.R
import base.BaseDialogActivity
import java.util.UUID

/**
 * SMS 결제 요청
 */
suspend fun PaymentFragment.smsPaymentRequestFlow(amount: Long, customerName: String?, customerPhone: String) {
    // MerchantApp 조회
    val appId = selectMerchantAppId(smsAuthStatus, keyInRequestCode)
    // Without a merchant app id no SMS request is created.
    if (appId == null) {
        dismissConfirmingDialog()
        showErrorNotice("사용 가능한 가맹점 앱이 없습니다. 관리자에게 문의해주세요.")
        return
    }
    // The chosen app id is stored on the fragment and is also used in the request below.
    selectedMerchantAppId = appId

    val requestId = "MOB-SMS-${UUID.randomUUID()}"
    val request = PaymentRequestCreateRequest(
        trackId = requestId,
        merchantAppId = appId,
        registeredSalesProductId = smsPayType,
        amount = amount,
        customerName = customerName,
        customerPhone = customerPhone
    )

    // An InputException from the request ends the flow: its message is shown and no record is
    // written.
    val paymentRequestData: PaymentRequestData? = try {
        val idempotencyKey = generateRequestKey("sms")
        pollSmsPaymentStatus(request, idempotencyKey) { paymentResponse ->
            handlePaymentResult(paymentResponse)
        }
    } catch (e: InputException) {
        dismissConfirmingDialog()
        showErrorNotice(e.message.orEmpty())
        return
    }

    dismissConfirmingDialog()

    val requestKey = paymentRequestData?.requestKey
    // A null result, a null key or a blank key all count as failure, because the record saved
    // below is tied to that key.
    if (paymentRequestData == null || requestKey == null || requestKey.isBlank()) {
        showErrorNotice("SMS 결제 요청에 실패했습니다.")
        return
    }

    val capturedAppId: Int = appId
    // Date and time come from the device clock at save time, not from the server response.
    val today = formatCurrentDate("yyMMdd")
    val currentTime = formatCurrentDate("HHmmss")
    // If the request's amount is null, the record stores 0.
    val amountValue: Long = request.amount ?: 0L
    val requestKeyValue = paymentRequestData.requestKey ?: ""
    val customerNameValue = request.customerName ?: ""
    val expiresAt = paymentRequestData.expiresAt
    PaymentHistoryStore.saveRecord(
        PaymentRecord(
            tranDiv = "ADMIN_SMS",
            tranCode = "",
            authNo = "",
            install = "00",
            sevDate = today,
            sevTime = currentTime,
            supplyAmount = amountValue,
            vatAmount = 0L,
            merchantAppId = capturedAppId,
            status = "PENDING",
            requestKey = requestKeyValue,
            customerName = customerNameValue,
            expiresAt = expiresAt
        )
    )

    // The pending key and the amount display are cleared only after the record has been saved.
    pendingRequestKey = null
    resetAmountDisplay()

    // The confirmation dialog appears only when the host activity is a BaseActivity. Otherwise the
    // flow ends quietly after saving.
    val hostActivity = activity as? BaseDialogActivity
    if (hostActivity != null) {
        val title = getString(R.string.notice)
        hostActivity.showPopup(
            "SMS 결제 요청을 보냈습니다.\n고객이 결제하면 결제 내역에 반영됩니다.",
            title, true, false, null
        )
    }
}
