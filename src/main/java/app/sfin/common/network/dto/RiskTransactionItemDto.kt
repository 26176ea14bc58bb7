package app.sfin.common.network.dto

/** 개별 리스크 거래 아이템 DTO */
data class RiskTransactionItemDto(
    val detectionLogId: Long,
    val transactionId: String,
    val merchantId: Int,
    val merchantCode: String,
    val merchantName: String,
    val totalRiskScore: Int,
    val riskLevel: String,
    val finalDecision: String,
    val detectedAt: String,
)
