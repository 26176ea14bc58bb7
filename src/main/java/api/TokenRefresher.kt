/*
 * Renews the session with the stored refresh token and, on success, keeps the new access token in
 * AuthStore and the new refresh token in secure prefs. withRefreshLock runs refreshToken under a
 * mutex, so concurrent callers refresh one after another, and each reads the token the previous
 * one stored. Some push-update reasons in the response start a background device registration.
 */
package api

import androidx.core.content.edit
import app.sfin.common.network.dto.RefreshData
import auth.AuthStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.AppLogger
import push.PushRegistrar

object TokenRefresher {

    private val mutex = Mutex()

    suspend fun withRefreshLock(): ApiResult<RefreshData>? {

        // The lock is taken before try, so finally unlocks only a held lock, and a failing or
        // cancelled refresh still releases it.
        mutex.lock()

        try {
            return refreshToken()
        } finally {
            mutex.unlock()
        }
    }

    // 실제 refresh 처리
    suspend fun refreshToken(): ApiResult<RefreshData>? {

        val refreshToken = AuthStore.securePrefs.getString("refreshToken", null)

        if (refreshToken.isNullOrEmpty()) {
            // Null means no refresh was attempted, which callers can tell apart from a Failure
            // returned by the server.
            return null
        }

        val result = AuthRepository.refresh(refreshToken)

        if (result is ApiSuccess) {

            val accessToken = result.value.accessToken
            val newRefreshToken = result.value.refreshToken

            AuthStore.accessToken = accessToken

            // The refresh token is replaced on every success, so the next refresh sends the new
            // one.
            AuthStore.securePrefs.edit {
                putString("refreshToken", newRefreshToken)
            }

            // refresh 이후에도 FCM 반영 로그를 공통 규칙으로 기록한다.
            val ok = result.value.fcmTokenUpdateSuccess
            val reason = result.value.fcmTokenUpdateReason
            // A null ok counts as not successful, so it is logged too.
            if (ok != true) PushRegistrar.log("FCM_UPDATE refresh success=$ok reason=$reason")
            // Registration is launched on PushRegistrar's scope, so refresh returns without
            // waiting; unlike the login path, DEVICE_INACTIVE is only logged here.
            when (reason) {
                "NOT_REGISTERED", "MISSING_FCM_TOKEN" -> {
                    PushRegistrar.scope.launch {
                        PushRegistrar.registerDevice()
                    }
                }
                null -> {}
                else -> AppLogger.info("[푸시] FCM 반영 실패 사유 $reason")
            }

        }

        return result
    }
}
