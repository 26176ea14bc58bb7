/*
 * Drives three countdowns with one CountDownTimer subclass that ticks every second. The first
 * constructor serves the SMS verify activity with a caller-chosen kind. The second fixes kind 2
 * for the cancel-payment fragment. Both callbacks cast the target by kind, so kind and target must
 * match.
 */
package ui

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.sfin.sfinpay.activity.SmsVerifyActivity
import app.payment.CancelPaymentFragment

// One-second countdown; kind 0 is the code expiry timer, 1 the resend timer, 2 the fragment timer.
class SmsTimer : CountDownTimer {

    private val kind: Int
    /**
     * Held as Any so that both screens can share one field; onTick and onFinish cast it back
     * according to kind.
     */
    private val target: Any

    constructor(millisInFuture: Long, activity: SmsVerifyActivity, kind: Int) : super(millisInFuture, 1000L) {
        this.kind = kind
        this.target = activity
    }

    constructor(fragment: CancelPaymentFragment, millisInFuture: Long) : super(millisInFuture, 1000L) {
        this.kind = 2
        this.target = fragment
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                val activity = target as SmsVerifyActivity
                activity.updateTimerText(millisUntilFinished)
            }
            1 -> {
                val activity = target as SmsVerifyActivity
                // Rounds up, so 4001 ms shows 5 and 1 ms still shows 1; the value 0 reaches the
                // button only through onFinish.
                val remainingSeconds = (millisUntilFinished + 999) / 1000
                activity.updateResendButton(remainingSeconds)
            }
            else -> {
                val fragment = target as CancelPaymentFragment
                // Ticks are skipped while the fragment has no binding.
                if (fragment.binding != null) {
                    val seconds = (millisUntilFinished + 999) / 1000
                    fragment.showRemainingTime(seconds)
                }
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                val activity = target as SmsVerifyActivity
                // Stops the resend countdown as well and clears resendAvailableAt before the
                // screen switches to the expired state.
                activity.codeTimer?.cancel()
                activity.resendTimer?.cancel()
                activity.resendAvailableAt = 0L
                activity.inputState = ValidationState.EXPIRED
                activity.binding.timerText.text =
                    if (activity.compactHint) "인증 시간이 지났어요" else "인증 시간이\n지났어요"
                activity.binding.descText.text = "보안을 위해 3분이 지나면 만료됩니다.\n새 인증번호를 받아 다시 입력해주세요."
                activity.binding.resendButton.text = "인증번호 재전송"
                activity.binding.hintText.text = activity.buildSupportText("문자가 계속 오지 않으면 ")
                activity.binding.errorRow.visibility = View.GONE
                activity.binding.codeRow.visibility = View.VISIBLE
                activity.hideErrorRow()
                // Input is disabled and the keyboard hidden, so no code can be typed after expiry.
                // The code boxes and verify button are then refreshed while the state is EXPIRED.
                activity.binding.codeInput.isEnabled = false
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.binding.codeInput.windowToken, 0)
                activity.refreshCodeBoxes()
                activity.updateVerifyButton()
            }
            1 -> {
                val activity = target as SmsVerifyActivity
                activity.updateResendButton(0L)
            }
            else -> {
                val fragment = target as CancelPaymentFragment
                // The dialog appears only if the binding still exists and the root view is shown,
                // so a hidden or torn-down fragment gets no dialog.
                if (fragment.binding != null && fragment.view?.isShown == true) {
                    fragment.showTimeExceeded()
                }
            }
        }
    }
}
