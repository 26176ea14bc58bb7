/*
 * The SMS verification screen, opened by the login (app/task/SmsSendTask) once the server has sent
 * a code: for purpose "LOGIN" it is the second login step, for "EX_PASSWORD_CHANGE" the step before
 * the password change page. The six-digit code is typed into a hidden field that six boxes mirror
 * (ui/ActivityTextWatcher kind 1 keeps it to digits). ui/SmsTimer counts down the code's validity
 * (kind 0) and the wait before a new code may be asked for (kind 1). Verify sends the code
 * (app/task/AsyncTaskContinuation kind 9); resend asks for a new code and restarts both timers.
 * Clicks go through ui/SmsVerifyClickHandler (close, verify, resend) and ui/SmsVerifyClickListener
 * (code boxes, support number).
 */
package app.sfin.sfinpay.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.lifecycleScope

import api.ApiSuccess
import api.AuthRepository
import api.Failure

import logging.AppLogger
import app.sfin.common.network.dto.SmsResendData
import app.sfin.sfinpay.R
import app.sfin.sfinpay.databinding.SmsVerifyBinding

import base.BaseDialogActivity

import java.time.OffsetDateTime

import kotlinx.coroutines.launch

import ui.ActivityTextWatcher
import ui.SmsTimer
import ui.SmsVerifyClickHandler
import ui.SmsVerifyClickListener
import ui.ValidationState

class SmsVerifyActivity : BaseDialogActivity() {

    companion object {
        const val INITIAL_FLAG = 0

        const val EXTRA_LOGIN_ID = "loginId"
        const val EXTRA_PURPOSE = "purpose"
        const val EXTRA_PHONE_NUMBER = "phoneNumber"
        const val EXTRA_EXPIRES_AT = "expiresAt"
        const val EXTRA_RESEND_AVAILABLE_AT = "resendAvailableAt"

        /** A code's validity when the server names no expiry: the 3 minutes the expiry text gives. */
        private const val DEFAULT_CODE_MILLIS = 180_000L

        private const val SUPPORT_NUMBER = "1234-5678"
    }

    lateinit var binding: SmsVerifyBinding

    @JvmField
    var inputState = ValidationState.IDLE

    @JvmField
    var codeTimer: SmsTimer? = null

    @JvmField
    var resendTimer: SmsTimer? = null

    /** Epoch millis from which a new code may be asked for; 0 once the code has expired. */
    @JvmField
    var resendAvailableAt = 0L

    /** A wide screen shows the expiry title on one line. */
    @JvmField
    var compactHint = false

    var loginId = ""
        private set

    var purpose = "LOGIN"
        private set

    /** How long the server makes a resend wait, taken from the first send. */
    private var resendWaitMillis = 0L

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = SmsVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loginId = intent.getStringExtra(EXTRA_LOGIN_ID) ?: ""
        purpose = intent.getStringExtra(EXTRA_PURPOSE) ?: "LOGIN"
        compactHint = resources.configuration.screenWidthDp >= 400
        binding.descText.text = sentToText()
        binding.hintText.text = buildSupportText("문자가 오지 않으면 ")

        val close = SmsVerifyClickHandler(this, 0)
        val verify = SmsVerifyClickHandler(this, 1)
        val resend = SmsVerifyClickHandler(this, 2)
        binding.closeButton.setOnClickListener { close.invoke(it) }
        binding.verifyButton.setOnClickListener { verify.invoke(it) }
        binding.resendButton.setOnClickListener { resend.invoke(it) }
        binding.codeInput.setOnClickListener(SmsVerifyClickListener(this, 0))
        binding.codeRow.setOnClickListener(SmsVerifyClickListener(this, 1))
        for (box in codeBoxes()) {
            box.setOnClickListener(SmsVerifyClickListener(this, 2))
        }
        binding.hintText.setOnClickListener(SmsVerifyClickListener(this, 3))
        binding.codeInput.addTextChangedListener(ActivityTextWatcher(1, this))

        val now = System.currentTimeMillis()
        val expiresAt = epochMillis(intent.getStringExtra(EXTRA_EXPIRES_AT), now + DEFAULT_CODE_MILLIS)
        val resendAt = epochMillis(intent.getStringExtra(EXTRA_RESEND_AVAILABLE_AT), now)
        resendWaitMillis = maxOf(resendAt - now, 0L)
        startTimers(expiresAt, resendAt)
        refreshCodeBoxes()
        updateVerifyButton()
        focusCodeInput()
    }

    override fun onDestroy() {
        codeTimer?.cancel()
        resendTimer?.cancel()
        super.onDestroy()
    }

    /** The number the code went to, when the login named it, above the instruction. */
    private fun sentToText(): String {
        val phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER)
        val desc = getString(R.string.activity_sms_verify_desc_text)
        return if (phoneNumber.isNullOrEmpty()) desc else phoneNumber + "\n" + desc
    }

    private fun codeBoxes() = listOf(
        binding.codeBox1, binding.codeBox2, binding.codeBox3,
        binding.codeBox4, binding.codeBox5, binding.codeBox6,
    )

    private fun epochMillis(timestamp: String?, fallback: Long): Long =
        try {
            OffsetDateTime.parse(timestamp).toInstant().toEpochMilli()
        } catch (e: Exception) {
            fallback
        }

    private fun startTimers(expiresAt: Long, resendAt: Long) {
        codeTimer?.cancel()
        resendTimer?.cancel()
        val now = System.currentTimeMillis()
        val codeMillis = maxOf(expiresAt - now, 0L)
        updateTimerText(codeMillis)
        codeTimer = SmsTimer(codeMillis, this, 0).also { it.start() }
        resendAvailableAt = resendAt
        if (resendAt > now) {
            updateResendButton((resendAt - now + 999) / 1000)
            resendTimer = SmsTimer(resendAt - now, this, 1).also { it.start() }
        } else {
            updateResendButton(0L)
        }
    }

    fun getCode(): String = binding.codeInput.text.toString()

    /** The code's remaining time as m:ss. */
    fun updateTimerText(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished + 999) / 1000
        binding.timerText.text = String.format("남은 시간 %d:%02d", seconds / 60, seconds % 60)
    }

    /** Counts the resend wait down on the button, which takes clicks again at 0. */
    fun updateResendButton(seconds: Long) {
        if (seconds > 0) {
            binding.resendButton.text = "인증번호 재전송 (${seconds}초)"
            binding.resendButton.isEnabled = false
        } else {
            binding.resendButton.text = getString(R.string.activity_sms_verify_resend_button)
            binding.resendButton.isEnabled = true
        }
    }

    fun buildSupportText(prefix: String): String = prefix + "고객센터($SUPPORT_NUMBER)로 문의해 주세요."

    /** Shows each typed digit in its box; the boxes grey out once the code has expired. */
    fun refreshCodeBoxes() {
        val code = getCode()
        codeBoxes().forEachIndexed { index, box ->
            box.text = if (index < code.length) code[index].toString() else ""
            box.isEnabled = inputState != ValidationState.EXPIRED
        }
    }

    /** Verify takes clicks unless a verification runs; after expiry it asks for a new code. */
    fun updateVerifyButton() {
        binding.verifyButton.isEnabled = inputState != ValidationState.SUBMITTING
        binding.verifyButton.text = if (inputState == ValidationState.EXPIRED) {
            "인증번호 다시 받기"
        } else {
            getString(R.string.activity_sms_verify_verify_button)
        }
    }

    fun showError(message: String) {
        inputState = ValidationState.ERROR
        binding.errorText.text = message
        binding.errorRow.visibility = View.VISIBLE
        refreshCodeBoxes()
        updateVerifyButton()
    }

    fun hideErrorRow() {
        binding.errorRow.visibility = View.GONE
    }

    fun focusCodeInput() {
        binding.codeInput.requestFocus()
        binding.codeInput.setSelection(getCode().length)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.codeInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Before a verification: the keyboard goes, an old error too, and the loading overlay shows. */
    fun prepareSubmit() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.codeInput.windowToken, 0)
        hideErrorRow()
        showLoading()
    }

    /** Asks the server for a new code; on success the input starts over with fresh timers. */
    fun requestResend() {
        showLoading()
        lifecycleScope.launch {
            val result = AuthRepository.resendSms(loginId, purpose)
            hideLoading()
            if (result is ApiSuccess) {
                val data = result.value as SmsResendData
                val now = System.currentTimeMillis()
                inputState = ValidationState.IDLE
                hideErrorRow()
                binding.codeInput.isEnabled = true
                binding.codeInput.setText("")
                binding.descText.text = sentToText()
                binding.hintText.text = buildSupportText("문자가 오지 않으면 ")
                startTimers(epochMillis(data.expiresAt, now + DEFAULT_CODE_MILLIS), now + resendWaitMillis)
                refreshCodeBoxes()
                updateVerifyButton()
                focusCodeInput()
            } else {
                val failure = result as Failure
                AppLogger.error("[SmsVerify] 재전송 실패: ${failure.authErrorCode} ${failure.problem?.detail}")
                val message = failure.problem?.detail ?: getString(R.string.login_network_error)
                // An expired code stays expired; only the reason is shown.
                if (inputState == ValidationState.EXPIRED) {
                    binding.errorText.text = message
                    binding.errorRow.visibility = View.VISIBLE
                } else {
                    showError(message)
                }
            }
        }
    }
}
