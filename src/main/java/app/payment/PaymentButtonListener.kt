/*
 * A single click listener drives the payment screen's keypad and tabs, and the index fixed at
 * construction picks one action per button. Digit buttons append text to the amount through the
 * fragment. Index 3 clears the amount state and display, and index 4 hides the check overlay.
 * Indices 5–7 and 14 close any open cancel view before switching pay type. Index 8 starts the
 * cancel-last-transaction flow: it reads the stored approval from CancelPrefs, then either shows a
 * notice popup or opens CancelPaymentFragment. Any index not listed falls to the else branch and
 * appends "6".
 */
package app.payment

import base.BaseDialogActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import logging.AppLogger
import app.ui.ClickFeedback
import app.util.CancelPrefs

/**
 * The index is not the digit: 0–2 append 7–9, 11–13 append 1–3, 15–16 append 4–5, 9 appends "0"
 * and 10 appends "00".
 */
internal class PaymentButtonListener(
    private val fragment: PaymentFragment,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // Every branch calls ClickFeedback.perform before its action, so feedback fires even
            // when the action later throws.
            0 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("7") }
            1 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("8") }
            2 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("9") }

            // ── CLR 지우기 (초기화 로직 내장) ──
            3 -> {
                ClickFeedback.perform(view)
                AppLogger.logger.info("CLR 버튼 클릭")
                // The three amount fields are reset to empty strings while the display shows "0",
                // so stored state and visible text use different empty forms.
                fragment.cancelIdNo = ""
                fragment.amount = ""
                fragment.intAmount = ""
                // binding!! throws if the fragment's view binding is null, for example after its
                // view is gone.
                fragment.binding!!.tvAmount.setText("0")
                fragment.binding!!.tvAmountDetail.setText("-")
            }

            // ── PG체크 닫기 ──
            4 -> {
                ClickFeedback.perform(view)
                AppLogger.logger.debug("PG체크 닫기 클릭")
                (fragment.pgCheckBinding.mplView as View).setVisibility(View.GONE)
                (fragment.pgCheckBinding.mplCard as ConstraintLayout).setVisibility(View.GONE)
            }

            // ── 결제 타입 선택 ──
            5 -> { ClickFeedback.perform(view); AppLogger.logger.info("간편 결제 탭 클릭"); fragment.dismissCancelPayment(); fragment.setPayType(2) }
            6 -> { ClickFeedback.perform(view); AppLogger.logger.info("현금영수증 결제 탭 클릭"); fragment.dismissCancelPayment(); fragment.setPayType(3) }
            7 -> { ClickFeedback.perform(view); AppLogger.logger.info("SMS/수기 결제 탭 클릭"); fragment.dismissCancelPayment(); fragment.setPayType(4) }

            // ── 직전 취소 ──
            8 -> {
                ClickFeedback.perform(view)
                // Pay type 5 is set before the stored approval is checked, so it is applied even
                // when a notice is shown instead of the cancel screen.
                fragment.setPayType(5)
                val logger = AppLogger.logger
                logger.info("직전 취소 클릭")
                logger.debug("==============================")
                // Each App.prefs!! asserts the preferences are initialised, and each line re-reads
                // its value only for logging.
                logger.debug("승인일자: " + CancelPrefs.getCancelDate(App.prefs!!))
                logger.debug("승인번호: " + CancelPrefs.getCancelAuthNo(App.prefs!!))
                logger.debug("승인금액: " + CancelPrefs.getCancelAmount(App.prefs!!))
                logger.debug("부가세액: " + CancelPrefs.getCancelVat(App.prefs!!))
                logger.debug("할부개월: " + CancelPrefs.getCancelInstall(App.prefs!!))
                logger.debug("승인타입: " + CancelPrefs.getCancelType(App.prefs!!))
                logger.debug("==============================")
                // An empty approval type is treated as "no previous transaction", and this check
                // runs before the time-window check.
                val cancelType = CancelPrefs.getCancelType(App.prefs!!)
                logger.debug("cancelType: " + cancelType)
                if (cancelType.isEmpty()) {
                    // 취소할 직전 거래가 없음
                    fragment.dismissCancelPayment()
                    val activity = fragment.activity as BaseDialogActivity
                    val message = fragment.getString(R.string.no_history_the_previous_transaction)
                    val title = fragment.getString(R.string.notice)
                    activity.showPopup(message, title, true, false, NoticeConfirmListener(fragment))
                } else if (!PaymentFragment.isWithinCancelTime()) {
                    // 취소 가능 시간 초과
                    fragment.dismissCancelPayment()
                    val activity = fragment.activity as BaseDialogActivity
                    // The time-limit message is picked from two strings by a check of cancelType
                    // against "VAN".
                    val message = fragment.getString(
                        if (cancelType.startsWith("VAN")) R.string.cancel_time_limit_exceeded_van
                        else R.string.cancel_time_limit_exceeded
                    )
                    val title = fragment.getString(R.string.notice)
                    activity.showPopup(message, title, true, false, NoticeConfirmListener(fragment))
                } else {
                    // The container is made visible before the transaction so that the added
                    // fragment is shown.
                    fragment.binding!!.fragmentCancel.setVisibility(View.VISIBLE)
                    // The tag lookup stops repeated taps from stacking a second cancel fragment,
                    // and the back stack entry lets Back remove it.
                    if (fragment.parentFragmentManager.findFragmentByTag("cancel_payment") == null) {
                        val cancelFragment = CancelPaymentFragment()
                        fragment.parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                                R.anim.fragment_fade_in, R.anim.fragment_fade_out
                            )
                            .replace(R.id.fragmentCancel, cancelFragment, "cancel_payment")
                            .addToBackStack("cancel_payment")
                            .commit()
                    }
                }
            }

            9 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("0") }
            10 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("00") }
            11 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("1") }
            12 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("2") }
            13 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("3") }
            // Index 14 is the card tab, which maps to pay type 1.
            14 -> { ClickFeedback.perform(view); AppLogger.logger.info("카드 탭 클릭"); fragment.dismissCancelPayment(); fragment.setPayType(1) }
            15 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("4") }
            16 -> { ClickFeedback.perform(view); fragment.appendAmountDigit("5") }
            else -> { ClickFeedback.perform(view); fragment.appendAmountDigit("6") }
        }
    }
}
