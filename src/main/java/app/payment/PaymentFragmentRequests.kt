/*
 * The payment tab's portal requests and their results, as suspend extensions of PaymentFragment
 * (Java reaches them through the PaymentRequests class): picking the merchant app for a payment,
 * asking again for a key-in payment, an SMS payment request or its revoke until the answer is
 * final, and saving a portal approval in the local history.
 */
@file:JvmName("PaymentRequests")

package app.payment

import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.payment.history.PaymentHistoryStore
import app.sfin.common.history.PaymentRecord
import app.sfin.common.network.dto.KeyInPaymentData
import app.sfin.common.network.dto.PaymentRequestCreateRequest
import app.sfin.common.network.dto.PaymentRequestData
import kotlinx.coroutines.delay

/** Times a pending answer is asked for again, and the wait before each time. */
private const val POLL_LIMIT = 5
private const val POLL_INTERVAL_MS = 1500L

/**
 * The merchant app to pay with: the first of the user's apps for the use case that can take
 * payments now, restricted to one merchant when merchantId is given; null when there is none or the
 * list can't be had.
 */
suspend fun PaymentFragment.selectMerchantAppId(useCase: String, merchantId: Int?): Int? {
    val response = PortalApi.getPaymentApps(useCase, true)
    return when (response) {
        is ApiSuccess -> {
            val app = response.value.items.firstOrNull { it.paymentAvailable && (merchantId == null || it.merchantId == merchantId) }
            AppLogger.debug("가맹점 앱 선택: useCase=$useCase, merchantAppId=${app?.merchantAppId}")
            app?.merchantAppId
        }
        is Failure -> {
            AppLogger.warn("가맹점 앱 조회 실패: ${response.problem?.detail}")
            null
        }
        else -> null
    }
}

/**
 * Asks for a key-in payment by its trackId until its status is final (APPROVED_STATUSES); returns
 * the last answer, or null when none came.
 */
suspend fun PaymentFragment.pollKeyInPaymentStatus(trackId: String): KeyInPaymentData? {
    var last: KeyInPaymentData? = null
    for (attempt in 1..POLL_LIMIT) {
        delay(POLL_INTERVAL_MS)
        val response = PortalApi.getPaymentByTrackId(trackId)
        if (response is ApiSuccess) {
            last = response.value
            if (response.value.status in APPROVED_STATUSES) return last
        }
    }
    return last
}

/**
 * Sends the SMS payment request and asks for it again until its SMS is sent, handing every answer
 * to onResult. A refused request throws InputException with the portal's message; returns the last
 * answer.
 */
suspend fun PaymentFragment.pollSmsPaymentStatus(
    request: PaymentRequestCreateRequest,
    idempotencyKey: String,
    onResult: (PaymentRequestData) -> Unit
): PaymentRequestData? {
    val created = PortalApi.createPaymentRequest(request, idempotencyKey)
    if (created is Failure) {
        throw InputException(created.problem?.detail ?: "SMS 결제 요청에 실패했습니다.")
    }
    var last = (created as ApiSuccess).value
    onResult(last)
    val requestKey = last.requestKey ?: return last
    var attempt = 0
    while (last.delivery?.status != "SENT" && last.requestStatus !in completedStatuses && attempt < POLL_LIMIT) {
        attempt++
        delay(POLL_INTERVAL_MS)
        val response = PortalApi.getPaymentRequest(requestKey)
        if (response is ApiSuccess) {
            last = response.value
            onResult(last)
        }
    }
    if (last.delivery?.status == "FAILED") {
        throw InputException("SMS 발송에 실패했습니다. 휴대폰 번호를 확인해주세요.")
    }
    return last
}

/** Keeps the request key of a sent SMS payment request, so it can be revoked while it runs. */
fun PaymentFragment.handlePaymentResult(response: PaymentRequestData) {
    AppLogger.debug("SMS 결제 요청 상태: ${response.requestStatus}, requestKey=${response.requestKey}")
    if (!response.requestKey.isNullOrBlank()) {
        pendingRequestKey = response.requestKey
    }
}

/**
 * Asks for a payment request after its revoke until its status is final (completedStatuses);
 * returns the last answer, or null when none came.
 */
suspend fun PaymentFragment.pollCancelStatus(requestKey: String): PaymentRequestData? {
    var last: PaymentRequestData? = null
    for (attempt in 1..POLL_LIMIT) {
        delay(POLL_INTERVAL_MS)
        val response = PortalApi.getPaymentRequest(requestKey)
        if (response is ApiSuccess) {
            last = response.value
            if (response.value.requestStatus in completedStatuses) return last
        }
    }
    return last
}

/** Saves a portal approval (key-in or SMS) in the local payment history. */
fun PaymentFragment.saveSmsPaymentRecord(
    paymentMethod: String,
    authNo: String,
    amount: Long,
    cardMasked: String,
    installStr: String,
    trackId: String,
    merchantAppId: Int,
    approvedAt: String?
) {
    PaymentHistoryStore.saveRecord(
        PaymentRecord(
            tranDiv = paymentMethod,
            tranCode = "",
            authNo = authNo,
            sevDate = formatDate(approvedAt, "yyMMdd"),
            sevTime = formatDate(approvedAt, "HHmmss"),
            supplyAmount = amount,
            vatAmount = 0L,
            install = installStr,
            identifier = cardMasked,
            paymentId = trackId,
            merchantAppId = merchantAppId,
            status = PaymentRecord.STATUS_COMPLETED
        )
    )
}
