/*
 * Holds the latest cancel or refund outcome for one payment and tells whether it ended fully
 * cancelled.
 */
package app.sfin.common.network.dto

/**
 * CancelLatestResultData
 *
 * 최신 취소/환불 결과 데이터 모델 클래스입니다.
 *
 * 주요 기능
 * 1. 취소/환불 상태 확인
 * 2. 취소/환불 금액 및 잔액 확인
 * 3. 전체 취소 여부 판단
 */
data class CancelLatestResultData(
    val merchantAppId: Int,
    val paymentId: String?,
    val approvalTransactionId: String?,
    val cancelTransactionId: String?,
    val status: String,
    val cancelAmount: Long,
    val balanceAmount: Long,
    val currency: String,
    val canceledAt: String?
) {
    /**
     * 전체 취소 여부를 확인합니다.
     *
     * 취소/환불 상태가 전체 취소 또는 무효인지와 잔액이 0원인지 확인합니다.
     */
    fun isFullyCancelled(): Boolean {
        // Status matches in any letter case; "canceled" with balance 0 gives true, and with
        // balance 500 gives false.
        return status.uppercase() in setOf("VOIDED", "CANCELLED", "CANCELED") && balanceAmount == 0L
    }
}
