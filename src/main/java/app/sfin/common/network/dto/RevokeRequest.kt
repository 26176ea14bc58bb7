package app.sfin.common.network.dto

/** 토큰 폐기 요청 */
data class RevokeRequest(
    val reason: String? = null,
)
