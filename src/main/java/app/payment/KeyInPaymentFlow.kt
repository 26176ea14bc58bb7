/*
 * Runs a manually keyed card payment: it picks a merchant app, sends the card details with a fresh
 * request id and idempotency key, and re-queries the result by that request id if the first answer
 * is not final. An approved result is written to SharedPreferences for a later cancel, saved as a
 * local payment record and shown with print data. Pending and other statuses only show a notice.
 * Every path dismisses the confirming dialog before it shows any result or error.
 */
package app.payment

import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.common.network.dto.KeyInPaymentRequest
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.sfinpay.application.App
import java.util.UUID

/**
 * KEY_IN 수기결제 실행 — 카드정보를 서버에 전송하여 결제
 */
suspend fun PaymentFragment.keyInPaymentFlow(
    amount: Long,
    customerName: String?,
    customerPhone: String?,
    cardNumber: String,
    expiry: String,
    birthOrBizNo: String,
    cardPassword: String,
    installMonths: Int
) {
    // MerchantApp 조회
    val keyInAppId = selectMerchantAppId(keyInApiType, smsRequestCode)
    // Without a merchant app id no request is built, so nothing is sent to the server.
    if (keyInAppId == null) {
        dismissConfirmingDialog()
        showErrorNotice("사용 가능한 가맹점 앱이 없습니다. 관리자에게 문의해주세요.")
        return
    }

    // The random UUID makes each request id unique, and this same id is what the status poll below
    // asks about.
    val requestId = "MOB-KEYIN-${UUID.randomUUID()}"
    val request = KeyInPaymentRequest(
        trackId = requestId,
        merchantAppId = keyInAppId,
        registeredSalesProductId = manualPayType,
        amount = amount,
        customerName = customerName,
        customerTelNo = customerPhone,
        cardNumber = cardNumber,
        cardExpireDate = expiry,
        cardHolderBirthday = birthOrBizNo,
        cardPasswordFirst2 = cardPassword,
        installmentMonths = installMonths
    )

    // The idempotency key is separate from requestId and is generated once per run of this flow,
    // together with the request it is sent with.
    val idempotencyKey = generateRequestKey("keyin")
    val response = PortalApi.keyInPayment(request, idempotencyKey)

    when (response) {
        is ApiSuccess -> {
            var data = response.data
            // 최종 상태가 아니면 같은 requestId로 결과를 다시 조회
            if (data.status !in APPROVED_STATUSES) {
                // If the poll returns null, the first response is kept, so the status checks below
                // still run on it.
                data = pollKeyInPaymentStatus(requestId) ?: data
            }

            dismissConfirmingDialog()

            // Only the exact status "APPROVED" counts as success. APPROVED_STATUSES only decides
            // whether to poll.
            if (data.status == "APPROVED") {
                val maskedCard = maskCardNumber(cardNumber)
                val installStr = installMonths.toString().padStart(2, '0')
                // A missing authorization code becomes an empty string, here and in the cancel
                // data below.
                val authNo = data.authCd ?: ""

                val printInfoList = buildPrintInfoList(
                    data.amount, maskedCard, installStr, authNo, data.approvedAt
                )

                // 결제 정보 SharedPreferences 저장 (취소용)
                App.prefs!!.edit()
                    .putString("cancelauthno", data.authCd ?: "")
                    .putInt("cancelamt", data.amount.toInt())
                    .putInt("cancelvat", 0)
                    .putString("canceltype", "ADMIN_KEYIN")
                    .putString("canceldate", formatDate(data.approvedAt, "yyMMdd"))
                    .putString("canceltime", formatDate(data.approvedAt, "HHmmss"))
                    .putString("cancelcardno", maskCardNumber(cardNumber))
                    .putString("cancelinstall", installMonths.toString().padStart(2, '0'))
                    .putString("cancelorderno", data.trackId)
                    .putString("cancelpaymentid", data.paymentId ?: "")
                    .putInt("cancelmerchantappid", keyInAppId)
                    .apply()

                // 로컬 결제 기록 저장
                saveSmsPaymentRecord(
                    paymentMethod = "ADMIN_KEYIN",
                    authNo = data.authCd ?: "",
                    amount = data.amount,
                    cardMasked = maskCardNumber(cardNumber),
                    installStr = installMonths.toString().padStart(2, '0'),
                    trackId = data.paymentId ?: "",
                    merchantAppId = keyInAppId,
                    approvedAt = data.approvedAt
                )

                showPaymentComplete("수기", printInfoList, "")
            } else if (data.status in PENDING_STATUSES) {
                showErrorNotice("결제 확인이 필요합니다. 잠시 후 거래내역에서 결제 결과를 확인해주세요.")
            } else {
                // Any status that is neither approved nor pending is shown to the user with its
                // raw value in the message.
                showErrorNotice("결제 승인에 실패했습니다. (상태: ${data.status})")
            }
        }
        is Failure -> {
            dismissConfirmingDialog()
            // The error code and detail both come from the optional problem body, so either one
            // may log as null.
            AppLogger.error("KEY_IN 결제 요청 실패: ${PaymentErrorCode.fromRaw(response.problem?.errorCode)} ${response.problem?.detail}")
            // The server's detail text is shown when present, otherwise a fixed failure message.
            showErrorNotice(response.problem?.detail ?: "결제 승인에 실패했습니다.")
        }
    }
}
