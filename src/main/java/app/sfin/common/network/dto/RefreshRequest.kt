package app.sfin.common.network.dto

/** 토큰 재발급 요청 */
data class RefreshRequest(
    val refreshToken: String,
    val appInstanceId: String,
    val fcmToken: String?,
)
