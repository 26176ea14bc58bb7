/*
 * The login screen's step into SMS verification, launched by the login request (CameraCoroutine
 * case 4) with purpose "LOGIN", or "EX_PASSWORD_CHANGE" for an expired password with no change
 * page: asks the server to send a code for the login id and, once sent, opens SmsVerifyActivity
 * with the login id, purpose, masked phone number and the code's expiry and resend times. A refused
 * request is shown on the login screen's banner.
 */
package app.task

import android.content.Intent

import api.ApiSuccess
import api.AuthRepository
import api.Failure

import logging.AppLogger
import app.sfin.common.network.dto.SmsSendData
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.LoginActivity
import app.sfin.sfinpay.activity.SmsVerifyActivity

import base.BaseDialogActivity

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation

class SmsSendTask(
    private val loginId: String,
    private val purpose: String,
    private val activity: LoginActivity,
    private val phoneNumber: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading()
        val result = AuthRepository.sendSms(loginId, purpose)
        BaseDialogActivity.hideLoading()
        if (result is ApiSuccess) {
            val data = result.value as SmsSendData
            val intent = Intent(activity, SmsVerifyActivity::class.java)
            intent.putExtra(SmsVerifyActivity.EXTRA_LOGIN_ID, loginId)
            intent.putExtra(SmsVerifyActivity.EXTRA_PURPOSE, purpose)
            intent.putExtra(SmsVerifyActivity.EXTRA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(SmsVerifyActivity.EXTRA_EXPIRES_AT, data.expiresAt)
            intent.putExtra(SmsVerifyActivity.EXTRA_RESEND_AVAILABLE_AT, data.resendAvailableAt)
            activity.startActivity(intent)
            return
        }
        val failure = result as Failure
        AppLogger.error("[Login] 인증번호 발송 실패: ${failure.authErrorCode} ${failure.problem?.detail}")
        activity.showNotice(
            R.drawable.bg_login_notice_error, R.color.error,
            failure.problem?.detail ?: activity.getString(R.string.login_network_error),
        )
    }
}
