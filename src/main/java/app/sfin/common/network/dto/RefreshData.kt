package app.sfin.common.network.dto

/** 토큰 재발급 응답의 data 영역 */
data class RefreshData(
    val accessToken: String,
    val refreshToken: String,
    val user: UserDto?,
    val expiresIn: Long?,
    val fcmTokenUpdateSuccess: Boolean? = null,
    val fcmTokenUpdateReason: String? = null,
)
