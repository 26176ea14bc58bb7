/*
 * Coroutine blocks started from Java screens on their lifecycle scope, chosen by kind. Kind 9 sends
 * the typed SMS code of SmsVerifyActivity (target) to the server: a verified code for an expired
 * password opens the password change page at the server's redirectUrl; any other verified code
 * keeps the session it carries and opens MainActivity as a login does; a rejected code is shown
 * under the code boxes, and a spent SMS session (too many tries, timed out) ends in a popup that
 * closes the screen, back to the login. Kind 10 fetches the terms document of a type (target) for
 * TermsDetailActivity (arg), parses its HTML, fills the title, the effective date and version, and
 * the introduction, then renders the sections; a failed load shows a message in the body instead.
 * The loading overlay is hidden either way.
 */
package app.task

import android.content.Intent

import api.ApiSuccess
import api.AuthRepository
import api.Failure
import api.PortalApi

import logging.AppLogger
import app.session.SessionStore
import app.sfin.common.network.dto.AuthErrorCode
import app.sfin.common.network.dto.SmsVerifyData
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.MainActivity
import app.sfin.sfinpay.activity.PasswordChangeWebActivity
import app.sfin.sfinpay.activity.SmsVerifyActivity
import app.sfin.sfinpay.activity.TermsDetailActivity
import app.terms.TermsParser

import base.BaseDialogActivity
import base.PopupListener

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation

import push.PushRegistrar

class AsyncTaskContinuation(
    private val target: Any?,
    private val arg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            9 -> verifySmsCode(target as SmsVerifyActivity, arg as String)
            10 -> loadTerms(target as String, arg as TermsDetailActivity)
            else -> throw IllegalStateException("AsyncTaskContinuation kind $kind")
        }
    }

    private suspend fun verifySmsCode(activity: SmsVerifyActivity, code: String) {
        val result = AuthRepository.verifySms(activity.loginId, code, activity.purpose)
        BaseDialogActivity.hideLoading()
        if (result is ApiSuccess) {
            val data = result.value as SmsVerifyData
            if (!data.verified) {
                activity.showError("인증번호가 일치하지 않습니다.")
                return
            }
            val redirectUrl = data.redirectUrl
            if (!redirectUrl.isNullOrEmpty()) {
                val intent = Intent(activity, PasswordChangeWebActivity::class.java)
                intent.putExtra("redirectUrl", redirectUrl)
                activity.startActivity(intent)
                activity.finish()
                return
            }
            // The same end as a login without SMS (CameraCoroutine case 4).
            SessionStore.save(data.accessToken!!, data.refreshToken!!, data.sessionId!!, data.user!!)
            PushRegistrar.handleLoginResult(data.fcmTokenUpdateSuccess, data.fcmTokenUpdateReason)
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
            return
        }
        val failure = result as Failure
        val detail = failure.problem?.detail
        AppLogger.error("[SmsVerify] 인증 실패: ${failure.authErrorCode} $detail")
        when (failure.authErrorCode) {
            AuthErrorCode.AUTH_SMS_CODE_INVALID -> activity.showError(detail ?: "인증번호가 일치하지 않습니다.")
            AuthErrorCode.AUTH_SMS_MAX_ATTEMPTS, AuthErrorCode.AUTH_SMS_SESSION_EXPIRED -> {
                activity.showError(detail ?: "인증 시간이 지났습니다. 처음부터 다시 로그인해 주세요.")
                activity.showPopup(
                    detail ?: "인증 시간이 지났습니다. 처음부터 다시 로그인해 주세요.",
                    activity.getString(R.string.notice), true, false,
                    object : PopupListener {
                        override fun onConfirm() = activity.finish()

                        override fun onCancel() = activity.finish()
                    },
                )
            }
            else -> activity.showError(activity.getString(R.string.login_network_error))
        }
    }

    private suspend fun loadTerms(termsType: String, activity: TermsDetailActivity) {
        val result = PortalApi.getTermsDetail(termsType)
        BaseDialogActivity.hideLoading()
        val binding = activity.binding ?: return
        when (result) {
            is ApiSuccess -> {
                val detail = result.value
                val document = TermsParser.parse(detail.content.orEmpty())
                activity.document = document
                binding.tvDocTitle.text = document.title ?: detail.title
                binding.tvMetaEffective.text = "시행일 ${detail.effectiveDate.orEmpty()}"
                binding.tvMetaExtra.text = detail.version.orEmpty()
                binding.llIntro.removeAllViews()
                activity.renderer.renderBlocks(binding.llIntro, document.intro as List<*>, 8)
                activity.renderSections()
            }
            is Failure -> {
                AppLogger.error("[Terms] 약관 조회 실패($termsType): ${result.authErrorCode} ${result.problem?.detail}")
                activity.showEmptyMessage("약관 내용을 불러올 수 없습니다.")
            }
        }
    }
}
