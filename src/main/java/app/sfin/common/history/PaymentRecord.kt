/*
 * Holds one payment transaction's codes, amounts and app-level status, and derives its display
 * values from them. The channel comes from the tranDiv prefix, and the UI labels come from fixed
 * tranDiv mappings. totalAmount is supplyAmount plus vatAmount plus freeAmount, with no overflow
 * check. statusLabel ranks a cancellation above the status string. isSameAs matches two records by
 * requestKey, falling back to authNo and sevDate only when neither record has a key.
 */
package app.sfin.common.history

/**
 * 결제 이력 레코드
 *
 * 결제 대기/완료/취소 상태를 포함하는 통합 결제 데이터 클래스.
 * 채널(PG/VAN) 판별, 상태 표시, 금액 계산 등 결제 관련 로직 포함.
 *
 * ## 채널 구분 기준
 * - PG 채널: `tranDiv`가 `ADMIN_` 접두사로 시작
 * - VAN 채널: 그 외의 모든 `tranDiv`
 *
 * @property tranDiv 거래 구분 코드 (PG: ADMIN_*, VAN: VAN*)
 * @property tranCode 거래 코드
 * @property authNo 승인번호
 * @property sevDate 거래 날짜
 * @property sevTime 거래 시간
 * @property supplyAmount 공급가액
 * @property vatAmount 부가세
 * @property freeAmount 비과세 금액
 * @property install 할부개월 (기본값 "00")
 * @property issuerName 발급사명
 * @property purchaseName 매입사명
 * @property identifier 카드번호, 사업자번호 또는 고객구분번호 (tranDiv에 따라 다름)
 * @property rawIdno 원본 식별번호
 * @property merchantNo 가맹점 번호
 * @property tranSerial 거래 일련번호
 * @property vanUniqueNo VAN사 고유번호
 * @property appCardNo AppCard 번호
 * @property cancelAuthNo 취소 승인번호 (취소가 아니면 null)
 * @property cancelledAt 취소 시각
 * @property paymentId 결제 요청 ID
 * @property merchantAppId 가맹점 앱 ID
 * @property status 앱 레벨 결제 상태 (PENDING, COMPLETED, EXPIRED, REVOKED)
 * @property requestKey 요청 키
 * @property customerName 고객 이름
 * @property expiresAt 만료 시각
 */
data class PaymentRecord(
    val tranDiv: String,
    val tranCode: String,
    val authNo: String,
    val sevDate: String,
    val sevTime: String,
    val supplyAmount: Long,
    val vatAmount: Long,
    val freeAmount: Long = 0,
    val install: String = "00",
    val issuerName: String = "",
    val purchaseName: String = "",
    val identifier: String = "",
    val rawIdno: String = "",
    val merchantNo: String = "",
    val tranSerial: String = "",
    val vanUniqueNo: String = "",
    val appCardNo: String = "",
    val cancelAuthNo: String? = null,
    /** 취소 시각 */
    val cancelledAt: String? = null,
    /** 결제 요청 ID */
    val paymentId: String = "",
    /** 가맹점 앱 ID */
    val merchantAppId: Int = 0,
    /** 앱 레벨 결제 상태 */
    val status: String = STATUS_COMPLETED,
    /** 요청 키 */
    val requestKey: String = "",
    /** 고객 이름 */
    val customerName: String = "",
    /** 만료 시각 */
    val expiresAt: String? = null
) {
    /**
     * status is a plain String, not an enum, so any value outside these four constants is
     * accepted. Such a value ends in statusLabel's "확인 필요" branch.
     */
    companion object {
        /** PG 채널 */
        const val CHANNEL_PG = "PG"
        /** VAN 채널 */
        const val CHANNEL_VAN = "VAN"

        /** 결제 상태 상수 */
        const val STATUS_PENDING = "PENDING"
        /**
         * This is the default for status, so a record built without an explicit status counts as
         * approved by isApproved.
         */
        const val STATUS_COMPLETED = "COMPLETED"
        /**
         * EXPIRED and REVOKED are neither approved nor pending. statusLabel gives each of them its
         * own text instead of null.
         */
        const val STATUS_EXPIRED = "EXPIRED"
        const val STATUS_REVOKED = "REVOKED"
    }

    /** 결제 채널 (PG 또는 VAN) */
    val channel: String
        get() = if (tranDiv.startsWith("ADMIN_")) CHANNEL_PG else CHANNEL_VAN

    /** 식별번호 라벨 (카드번호, 사업자번호, 고객구분번호) */
    val identifierLabel: String
        get() = when (tranDiv) {
            "ADMIN_KEYIN", "ADMIN_SMS", "VANA", "VANC" -> "카드번호"
            "VANE" -> "사업자번호"
            "VANV", "VANI" -> "고객구분번호"
            else -> "식별번호"
        }

    /** 결제 방식 라벨 */
    val methodLabel: String
        get() = when (tranDiv) {
            "ADMIN_KEYIN" -> "수기 결제"
            "ADMIN_SMS" -> "SMS 결제"
            "VANC" -> "단말기 결제"
            "VANA" -> "간편 결제"
            "VANE" -> "현금영수증 (지출증빙)"
            "VANI" -> "현금영수증 (소득공제)"
            "VANV" -> "현금영수증 (자진발급)"
            else -> "결제"
        }

    /** 계산된 총 결제 금액 (공급가액 + 부가세 + 비과세) */
    val totalAmount: Long
        get() = supplyAmount + vatAmount + freeAmount

    /** 승인 건 여부 (앱 레벨 상태 기준) */
    val isApproved: Boolean
        get() = status == STATUS_COMPLETED

    /** 취소 건 여부 */
    val isCancelled: Boolean
        get() = cancelAuthNo != null

    /** PG 채널 여부 */
    val isPg: Boolean
        get() = channel == CHANNEL_PG

    /** 결제 대기 여부 */
    val isPending: Boolean
        get() = status == STATUS_PENDING

    /**
     * 같은 거래 여부 확인
     *
     * requestKey가 있으면 우선 비교하고,
     * 둘 다 없으면 authNo+sevDate 조합으로 판단합니다.
     */
    fun isSameAs(other: PaymentRecord): Boolean {
        // The fallback applies only when both keys are blank. With keys "K1" and "", the else
        // branch compares "K1" to "" and returns false, even if authNo and sevDate are equal.
        return if (requestKey.isBlank() && other.requestKey.isBlank()) {
            // requestKey 없는 경우: authNo+sevDate로 판단
            authNo == other.authNo && sevDate == other.sevDate
        } else {
            // The comparison is exact. Two records with the same non-blank requestKey count as the
            // same transaction even if their authNo or sevDate differ.
            requestKey == other.requestKey
        }
    }

    /** 상태 표시 텍스트 (UI 표시용) */
    val statusLabel: String?
        get() = when {
            // Cancellation is checked first, so a non-null cancelAuthNo shows "취소됨" whatever the
            // status is, even COMPLETED.
            isCancelled -> "취소됨"
            status == STATUS_PENDING -> "결제 대기중"
            status == STATUS_EXPIRED -> "기한 만료"
            status == STATUS_REVOKED -> "발송 취소"
            // A non-cancelled COMPLETED record yields null, which means no status text is shown.
            isApproved || isPending -> null
            else -> "확인 필요"
        }
}
