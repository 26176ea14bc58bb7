/*
 * Registers this device's FCM token with the portal and later revokes it, keeping the returned
 * device key in app prefs between the two calls. registerDevice stores pushDeviceKey on success;
 * revokeDevice reads that key, posts the revoke, then clears it. handleLoginResult and
 * TokenRefresher launch registerDevice on the shared scope when the server reports a missing
 * device or token. All push events go to the AppPush log tag through log.
 */
package push

import android.util.Log
import androidx.core.content.edit
import api.ApiResult
import api.NetworkModule
import api.PortalApi
import api.ApiSuccess
import api.Failure
import api.executeAs
import app.sfin.sfinpay.application.App
import com.google.firebase.messaging.FirebaseMessaging
import device.DeviceIdProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object PushRegistrar {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later registrations can
     * still be launched on it.
     */
    val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO
        )

    // -------------------------------
    // 기기 등록
    // -------------------------------

    suspend fun registerDevice() {

        val prefs = App.prefs!!

        // A token saved under fcmToken is used first, and only when it is absent is Firebase
        // asked.
        var fcmToken = prefs.getString("fcmToken", null)

        // 로컬 토큰이 없을 때 FCM 토큰을 조회해 등록 흐름이 멈추지 않도록 보강한다.
        if (fcmToken == null) {
            // If Firebase does not answer within 3 seconds the token stays null and registration
            // is skipped below.
            fcmToken = withTimeoutOrNull(3_000) {
                FirebaseMessaging.getInstance()
                    .token
                    .await()
            }
        }

        // 토큰이 없으면 등록 시도 자체를 중단해 불필요한 네트워크 호출을 막는다.
        if (fcmToken == null) {
            log("DEVICE_REGISTER skip (FCM 토큰 없음)")
            return
        }

        val deviceUid = DeviceIdProvider.getDeviceId()

        val result = PortalApi.registerDevice(
            deviceUid,
            fcmToken
        )

        when (result) {

            is ApiSuccess -> {

                val response = result.value
                
                // A null deviceKey leaves any earlier stored key in place, so a later revoke
                // targets that one.
                if (response.deviceKey != null) {
                    prefs.edit {
                        putString("pushDeviceKey", response.deviceKey)
                    }
                }

                // 푸시 등록 로그를 공통 로거로 통일한다.
                log("DEVICE_REGISTER status=${response.status}")
            }

            is Failure -> {
                val problem = result.problem
                // 푸시 등록 실패 로그도 동일한 태그로 통일한다.
                log("DEVICE_REGISTER fail ${result.httpStatus} ${problem?.errorCode}")
                // 푸시 등록 실패 사유를 앱 로그에도 남긴다.
                AppLogger.info("[푸시] 기기 등록 실패: ${result.httpStatus} ${problem?.detail}")
            }
        }
    }

    // -------------------------------
    // 기기 해제
    // -------------------------------

    suspend fun revokeDevice() {

        val prefs = App.prefs!!

        val deviceKey = prefs.getString("pushDeviceKey", null)
        if (deviceKey.isNullOrBlank()) {
            log("DEVICE_REVOKE skip (등록 키 없음)")
            return
        }

        val request = Request.Builder()
            .url("https://shop.example/api/v1/portal/mobile/devices/$deviceKey/revoke")
            .method("POST", ByteArray(0).toRequestBody())
            .build()

        val client = NetworkModule.getApiClient()

        val result = withContext(
            Dispatchers.IO
        ) {

            client.executeAs<Unit>(request)
        }

        val status = when (result) {

            is ApiSuccess -> "ok"

            else -> "fail ${(result as Failure).httpStatus}"
        }

        // 푸시 해제 로그를 공통 로거로 통일한다.
        log("DEVICE_REVOKE $status")

        // The key is removed whether the revoke succeeded or failed, so a second revoke is
        // skipped.
        prefs.edit {
            remove("pushDeviceKey")
        }
    }

    // -------------------------------
    // 로그
    // -------------------------------

    fun log(message: String) {
        Log.i("AppPush", message)
    }

    // 로그인 응답에서 전달된 FCM 반영 결과를 공통 로거로 정리한다.
    fun handleLoginResult(ok: Boolean?, reason: String?) {
        // Every login result is logged, including ok=true, while the refresh path logs only when
        // ok is not true.
        log("FCM_UPDATE login success=$ok reason=$reason")
        when (reason) {
            "NOT_REGISTERED", "MISSING_FCM_TOKEN", "DEVICE_INACTIVE" -> scope.launch { registerDevice() }
            null -> {}
            else -> AppLogger.info("[푸시] FCM 반영 실패 사유 $reason")
        }
    }
}
