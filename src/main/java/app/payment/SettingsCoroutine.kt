/*
 * Loads and shows the settings screen's profile summary and notice badge, and performs logout, all
 * for a SettingFragment passed in by the caller. Each function suspends on a network call and only
 * then touches the fragment, so it checks the binding or activity first. Network failures on the
 * profile call share a time-based toast throttle with other callers of ToastThrottle. Logout
 * clears the stored user keys whatever the server answers, then opens the login screen in a new
 * task.
 */
package app.payment

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import api.ApiSuccess
import api.AuthRepository
import api.Failure
import api.PortalApi
import core.ContextProvider
import logging.AppLogger
import app.sfin.sfinpay.activity.LoginActivity
import app.sfin.sfinpay.application.App
import toast.ToastThrottle
import push.PushRegistrar
import java.text.DecimalFormat
import java.text.NumberFormat

suspend fun loadProfile(owner: SettingFragment) {
    when (val result = PortalApi.getProfile()) {
        is ApiSuccess -> {
            // The view may have been destroyed while the request was in flight, so the UI update
            // is skipped.
            if (owner.binding == null) return
            val data = result.value
            val merchant = data.merchantProfile
            val agency = data.agencyProfile
            // Merchant data wins when both are present; when neither is present nothing is bound.
            if (merchant != null) {
                SettingFragment.showProfile(
                    owner,
                    merchant.merchantName.orEmpty(),
                    merchant.merchantCode.orEmpty(),
                    "가맹점",
                    "가맹점 정보",
                )
            } else if (agency != null) {
                SettingFragment.showProfile(
                    owner,
                    agency.agencyName.orEmpty(),
                    agency.agencyCode.orEmpty(),
                    "영업대행사",
                    "영업대행사 정보",
                )
            }
        }
        is Failure -> {
            if (result.isNetworkFailure()) {
                val now = SystemClock.elapsedRealtime()
                // Shows at most one toast per 3,000 ms: a last toast at 10,000 and now at 12,000
                // is suppressed. The clock is monotonic, so wall-clock changes don't matter.
                if (now - ToastThrottle.lastShownAt >= 3_000) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(
                        ContextProvider.appContext(),
                        "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            // Every failure is logged, network or not.
            AppLogger.error(
                "[Setting] 프로필 조회 실패: " + result.authErrorCode + " " + result.problem?.detail,
            )
        }
    }
}

suspend fun loadBadges(owner: SettingFragment) {
    when (val result = PortalApi.getSettingsBadges()) {
        is ApiSuccess -> {
            val binding = owner.binding ?: return
            val noticeCount = result.value.notices
            // Zero or negative counts hide the badge, but its text is still set.
            binding.badgeNotice.setVisibility(if (noticeCount <= 0) View.GONE else View.VISIBLE)
            // 천 단위 쉼표 표시
            val format: NumberFormat = DecimalFormat("#,##0")
            val text = try {
                // The count passes through a Double string, so 1234 becomes "1234.0", then 1234.0,
                // and the pattern prints "1,234".
                format.format(noticeCount.toDouble().toString().replace(",", "").toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                // If parsing throws, "0" is shown.
                format.format(0L)
            }
            binding.badgeNotice.setText(text)
        }
        is Failure -> AppLogger.error(
            "[Setting] 뱃지 조회 실패: " + result.authErrorCode + " " + result.problem?.detail,
        )
    }
}

suspend fun logout(owner: SettingFragment) {
    // Device revocation is awaited before the logout request starts.
    PushRegistrar.revokeDevice()
    when (val result = AuthRepository.logout()) {
        is ApiSuccess -> AppLogger.info("[Setting] 로그아웃 성공")
        is Failure -> AppLogger.error(
            "[Setting] 로그아웃 API 실패(로컬 인증정보는 삭제됨): " +
                result.authErrorCode + " " + result.problem?.detail,
        )
    }
    // Runs after either result, so the user is signed out locally even when the server logout
    // fails.
    App.prefs!!.edit()
        .remove("userId")
        .remove("userName")
        .remove("userType")
        .apply()

    // If the fragment is detached, the keys are still cleared but no navigation happens.
    val activity = owner.activity ?: return
    val intent = Intent(activity, LoginActivity::class.java)
    // Clearing the task means Back cannot return to the logged-in screens.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    activity.startActivity(intent)
    activity.finish()
}
