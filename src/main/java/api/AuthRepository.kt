/*
 * Wraps the app's authentication endpoints as suspend functions: password login, token refresh,
 * logout, and SMS send, verify and resend. Each one builds a JSON POST, runs it through ApiCall on
 * the IO dispatcher and returns the ApiResult unchanged. Successful responses are logged, with
 * tokens and session ids passed through maskToken first. Login and refresh attach a device id and
 * an FCM token. Logout alone uses NetworkModule.getApiClient and then clears the in-memory token
 * and the stored refresh token and session id.
 */
package api

import androidx.core.content.edit

import app.sfin.common.network.dto.LoginData
import app.sfin.common.network.dto.LoginRequest
import app.sfin.common.network.dto.RefreshData
import app.sfin.common.network.dto.RefreshRequest
import app.sfin.common.network.dto.SmsResendData
import app.sfin.common.network.dto.SmsResendRequest
import app.sfin.common.network.dto.SmsSendData
import app.sfin.common.network.dto.SmsSendRequest
import app.sfin.common.network.dto.SmsVerifyData
import app.sfin.common.network.dto.SmsVerifyRequest
import app.sfin.common.network.dto.UserDto
import app.sfin.sfinpay.application.App
import logging.AppLogger
import auth.AuthStore
import com.google.firebase.messaging.FirebaseMessaging
import device.DeviceIdProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object AuthRepository {
    /**
     * Shared content type for every JSON body built here; logout sends its empty body with no
     * media type instead.
     */
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Called after login, refresh and SMS verification succeed, and does nothing when the response
     * carried no user.
     */
    private fun logUser(user: UserDto?) {
        if (user == null) return
        AppLogger.log(
            "[Login.user] id=${user.id} loginId=${user.loginId} name=${user.name} " +
                "role=${user.role} userType=${user.userType} merchantId=${user.merchantId} " +
                "agencyId=${user.agencyId}"
        )
    }

    /**
     * Keeps only the edges of a token plus its length. Null or empty gives the text null, up to 16
     * characters shows the first 4, and longer shows the first 8 and last 4. So a 40-character
     * token becomes its first 8 characters, three dots, its last 4 and (40자).
     */
    private fun maskToken(token: String?): String {
        if (token.isNullOrEmpty()) return "null"
        if (token.length <= 16) return "${token.take(4)}...(${token.length}자)"
        return "${token.take(8)}...${token.takeLast(4)}(${token.length}자)"
    }

    /**
     * The device id is fetched from DeviceIdProvider on every call. The token lookup falls back to
     * the provider only when prefs hold none, so a login can wait up to three seconds before the
     * request goes out.
     */
    suspend fun login(loginId: String, password: String): ApiResult<LoginData> {
        val deviceId = DeviceIdProvider.getDeviceId()
        // 저장된 FCM 토큰이 없으면 최대 3초 기다린다. 시간 초과 시 null 로 보낸다.
        val fcmToken = App.prefs!!.getString("fcmToken", null)
            ?: kotlinx.coroutines.withTimeoutOrNull(3000) {
                FirebaseMessaging.getInstance().token.await()
            }
        val body = NetworkModule.jsonConfig.toJson(
            LoginRequest(loginId = loginId, password = password, appInstanceId = deviceId, fcmToken = fcmToken)
        ).toRequestBody(jsonMediaType)
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/public/auth/app/login")
            .post(body)
            .build()
        // Uses the plain OkHttp client, as refresh and the SMS calls do, rather than the API
        // client that logout uses.
        val client = NetworkModule.getOkHttpClient()
        // ApiCall.execute runs on the IO dispatcher. Whatever ApiResult it yields is returned
        // unchanged, and only a success is logged.
        val result = withContext(Dispatchers.IO) {
            client.executeAs<LoginData>(request)
        }

        if (result is ApiSuccess) {
            val d = result.value
            AppLogger.log(
                "[Login] requiresSmsAuth=${d.requiresSmsAuth} phoneNumber=${d.phoneNumber} expiresAt=${d.expiresAt} " +
                    "passwordExpired=${d.passwordExpired} expiresIn=${d.expiresIn} " +
                    "fcmTokenUpdate=${d.fcmTokenUpdateSuccess}/${d.fcmTokenUpdateReason}"
            )
            AppLogger.log(
                "[Login] accessToken=${maskToken(d.accessToken)} refreshToken=${maskToken(d.refreshToken)} " +
                    "sessionId=${maskToken(d.sessionId)}"
            )
            logUser(d.user)
        }
        return result
    }

    /**
     * Local credentials are cleared after the request finishes, whether it succeeds or fails, so
     * the device is signed out even when the server call errors.
     */
    suspend fun logout(): ApiResult<Unit> {
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/portal/auth/logout")
            .post("".toRequestBody(null))
            .build()
        val client = NetworkModule.getApiClient()
        val result = withContext(Dispatchers.IO) {
            client.executeAs<Unit>(request)
        }
        // Runs after the request returns on either outcome; the stored refresh token and session
        // id are removed along with the in-memory token.
        AuthStore.accessToken = null
        AuthStore.securePrefs.edit {
            remove("refreshToken")
            remove("sessionId")
        }
        return result
    }

    /**
     * Sends the same device-id and FCM-token context as login, with the given refresh token in
     * place of credentials. Nothing here stores the tokens it returns.
     */
    suspend fun refresh(refreshToken: String): ApiResult<RefreshData> {
        val deviceId = DeviceIdProvider.getDeviceId()
        // 저장된 FCM 토큰이 없으면 최대 3초 기다린다. 시간 초과 시 null 로 보낸다.
        val fcmToken = App.prefs!!.getString("fcmToken", null)
            ?: kotlinx.coroutines.withTimeoutOrNull(3000) {
                FirebaseMessaging.getInstance().token.await()
            }
        val body = NetworkModule.jsonConfig.toJson(
            RefreshRequest(refreshToken = refreshToken, appInstanceId = deviceId, fcmToken = fcmToken)
        ).toRequestBody(jsonMediaType)
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/public/auth/app/refresh")
            .post(body)
            .build()
        val client = NetworkModule.getOkHttpClient()
        val result = withContext(Dispatchers.IO) {
            client.executeAs<RefreshData>(request)
        }
        if (result is ApiSuccess) {
            val d = result.value
            AppLogger.log(
                "[Refresh] expiresIn=${d.expiresIn} " +
                    "accessToken=${maskToken(d.accessToken)} refreshToken=${maskToken(d.refreshToken)}"
            )
            logUser(d.user)
        }
        return result
    }

    /**
     * The action string goes to the server as given and is also logged; no phone-number formatting
     * happens here.
     */
    suspend fun sendSms(phoneNumber: String, action: String): ApiResult<SmsSendData> {
        val body = NetworkModule.jsonConfig.toJson(
            SmsSendRequest(action = action, loginId = phoneNumber)
        ).toRequestBody(jsonMediaType)
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/public/auth/app/sms/send")
            .post(body)
            .build()
        val client = NetworkModule.getOkHttpClient()
        val result = withContext(Dispatchers.IO) {
            client.executeAs<SmsSendData>(request)
        }
        if (result is ApiSuccess) {
            AppLogger.log("[SmsSend] action=$action expiresAt=${result.value.expiresAt} resendAvailableAt=${result.value.resendAvailableAt}")
        }
        return result
    }

    /**
     * The verify response may carry tokens, a session id and a user, which are logged masked as
     * after a login; none of them are stored here.
     */
    suspend fun verifySms(phoneNumber: String, code: String, action: String): ApiResult<SmsVerifyData> {
        val body = NetworkModule.jsonConfig.toJson(
            SmsVerifyRequest(
                verificationCode = code,
                action = action,
                loginId = phoneNumber
            )
        ).toRequestBody(jsonMediaType)
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/public/auth/app/sms/verify")
            .post(body)
            .build()
        val client = NetworkModule.getOkHttpClient()
        val result = withContext(Dispatchers.IO) {
            client.executeAs<SmsVerifyData>(request)
        }
        if (result is ApiSuccess) {
            val d = result.value
            AppLogger.log(
                "[SmsVerify] verified=${d.verified} expiresIn=${d.expiresIn} passwordExpired=${d.passwordExpired} " +
                    "redirectUrl=${d.redirectUrl}"
            )
            AppLogger.log(
                "[SmsVerify] accessToken=${maskToken(d.accessToken)} refreshToken=${maskToken(d.refreshToken)} " +
                    "sessionId=${maskToken(d.sessionId)}"
            )
            logUser(d.user)
        }
        return result
    }

    /**
     * Same request shape as sendSms, aimed at the resend endpoint; only expiresAt is logged from
     * the response.
     */
    suspend fun resendSms(phoneNumber: String, action: String): ApiResult<SmsResendData> {
        val body = NetworkModule.jsonConfig.toJson(
            SmsResendRequest(action = action, loginId = phoneNumber)
        ).toRequestBody(jsonMediaType)
        val request = okhttp3.Request.Builder()
            .url("https://shop.vendor.example/api/v1/public/auth/app/sms/resend")
            .post(body)
            .build()
        val client = NetworkModule.getOkHttpClient()
        val result = withContext(Dispatchers.IO) {
            client.executeAs<SmsResendData>(request)
        }
        if (result is ApiSuccess) {
            AppLogger.log("[SmsResend] expiresAt=${result.value.expiresAt}")
        }
        return result
    }
}
