/*
 * Shows the details of a payment that can still be cancelled, reading its cancel type, date, time,
 * amounts, installment, card number and approval number from app preferences. onCreateView first
 * binds every required view into binding. It then either leaves the screen at once (no cancellable
 * payment, or the window has passed) or fills the labels and starts a countdown sized to the
 * remaining seconds. showRemainingTime and showTimeExceeded rely on binding and on the parent
 * manager's "payment" PaymentFragment, so they only work between onCreateView and onDestroyView,
 * which cancels the timer and drops the binding. isVan and timeLimitSeconds are set from the
 * cancel type before any time is displayed.
 */
package app.payment

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import common.AmountFormatter
import c8.ClickListener
import ui.SmsTimer
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.sfin.sfinpay.databinding.FragmentCancelPaymentBinding as BadgeView
import app.util.CancelPrefs
import base.BaseDialogActivity
import logging.AppLogger
import app.util.TimeCalculator
import androidx.fragment.app.Fragment as BaseFragment
import y4.ExceededDialogCallback

/**
 * 결제 취소 화면 Fragment
 */
class CancelPaymentFragment : BaseFragment() {

    /**
     * Holds the bound views. It is null before onCreateView and after onDestroyView, so every
     * binding!! access assumes the view is alive.
     */
    @JvmField
    var binding: BadgeView? = null
    /**
     * Countdown for the cancel window; any earlier one is cancelled before a new one is started,
     * and onDestroyView cancels and clears it.
     */
    @JvmField
    var timer: CountDownTimer? = null

    // VAN 결제이면 true
    @JvmField
    var isVan = false
    // 취소 가능 시간(초) (VAN: 86400, 그 외: 299)
    @JvmField
    var timeLimitSeconds: Long = 299L

    /**
     * Renders hours and minutes when at least one hour remains, otherwise mm:ss, then refreshes
     * the gauge. For example, 3725 gives "1시간 2분" with the seconds dropped, 3600 gives "1시간 0분"
     * and 125 gives "02:05".
     */
    fun showRemainingTime(seconds: Long) {
        val timeText = if (seconds >= 3600L) {
            "${seconds / 3600}시간 ${seconds % 3600 / 60}분"
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        }
        binding!!.tvCancelTimeLimit.text = resources.getString(R.string.cancel_time_limit_remaining, timeText)

        // 게이지 트랙의 폭이 정해진 뒤에 게이지를 갱신
        val gaugeTrack = binding!!.viewGaugeTrack as FrameLayout
        val gaugeFill = binding!!.viewGaugeFill
        val gaugeUpdater = ResizeWidthAction(seconds, this, gaugeFill, gaugeTrack)
        // Width is 0 until the track has been laid out, which is always the case on the first call
        // from onCreateView because the view is not yet attached.
        if (gaugeTrack.width > 0) {
            gaugeUpdater.invoke()
            return
        }
        // Posting to the track defers the gauge update to its message queue, so it runs after the
        // pending layout pass.
        gaugeTrack.post { if (binding != null) gaugeUpdater.invoke() }
    }

    /**
     * Shows the time-exceeded notice, worded for VAN or non-VAN by isVan, then leaves the cancel
     * screen.
     */
    fun showTimeExceeded() {
        val paymentFragment = parentFragmentManager.findFragmentByTag("payment") as? PaymentFragment
        (activity as BaseDialogActivity).showPopup(
            getString(if (isVan) R.string.cancel_time_limit_exceeded_van else R.string.cancel_time_limit_exceeded),
            getString(R.string.notice),
            true, false,
            ExceededDialogCallback(25, paymentFragment)
        )
        // The popup belongs to the activity, so the screen is closed right away rather than after
        // the dialog is dismissed.
        val currentPaymentFragment = parentFragmentManager.findFragmentByTag("payment") as? PaymentFragment
        if (currentPaymentFragment != null) {
            currentPaymentFragment.closeCancelScreen()
            return
        }
        val manager = parentFragmentManager
        // Without a "payment" fragment there is no closeCancelScreen to call, so the parent back
        // stack is popped instead.
        manager.popBackStack()
    }

    /**
     * Inflates the layout and checks the required views. It then loads the stored cancel data and
     * takes one of three paths: no history, time exceeded, or display.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: android.os.Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_cancel_payment, container, false)

        // 필수 뷰가 없으면 해당 ID를 담아 예외 발생
        var missingId = R.id.btn_van_history
        // missingId is advanced before each lookup. When a lookup returns null and the block
        // yields null, missingId still names the view that was not found. Label views that are
        // looked up but not kept are still required.
        val newBinding = run bind@{
            // The casts are nullable, so a missing view falls through to null, while a view of
            // another type throws ClassCastException.
            val btnVanHistory = ViewFinder.findById(view, R.id.btn_van_history) as TextView? ?: return@bind null
            missingId = R.id.divider_install
            val dividerInstall = ViewFinder.findById(view, R.id.divider_install) ?: return@bind null
            missingId = R.id.row_install
            val rowInstall = ViewFinder.findById(view, R.id.row_install) as LinearLayout? ?: return@bind null
            missingId = R.id.tv_approval_number
            val tvApprovalNumber = ViewFinder.findById(view, R.id.tv_approval_number) as TextView? ?: return@bind null
            missingId = R.id.tv_approval_number_label
            ViewFinder.findById(view, R.id.tv_approval_number_label) as TextView? ?: return@bind null
            missingId = R.id.tv_cancel_amount
            val tvCancelAmount = ViewFinder.findById(view, R.id.tv_cancel_amount) as TextView? ?: return@bind null
            missingId = R.id.tv_cancel_time_limit
            val tvCancelTimeLimit = ViewFinder.findById(view, R.id.tv_cancel_time_limit) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_cardno
            val tvPaymentCardno = ViewFinder.findById(view, R.id.tv_payment_cardno) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_cardno_label
            val tvPaymentCardnoLabel = ViewFinder.findById(view, R.id.tv_payment_cardno_label) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_install
            val tvPaymentInstall = ViewFinder.findById(view, R.id.tv_payment_install) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_install_label
            ViewFinder.findById(view, R.id.tv_payment_install_label) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_method
            val tvPaymentMethod = ViewFinder.findById(view, R.id.tv_payment_method) as TextView? ?: return@bind null
            missingId = R.id.tv_payment_time
            val tvPaymentTime = ViewFinder.findById(view, R.id.tv_payment_time) as TextView? ?: return@bind null
            missingId = R.id.tv_supply_amount
            val tvSupplyAmount = ViewFinder.findById(view, R.id.tv_supply_amount) as TextView? ?: return@bind null
            missingId = R.id.tv_supply_label
            ViewFinder.findById(view, R.id.tv_supply_label) as TextView? ?: return@bind null
            missingId = R.id.tv_total_label
            val tvTotalLabel = ViewFinder.findById(view, R.id.tv_total_label) as TextView? ?: return@bind null
            missingId = R.id.tv_vat_amount
            val tvVatAmount = ViewFinder.findById(view, R.id.tv_vat_amount) as TextView? ?: return@bind null
            missingId = R.id.tv_vat_label
            ViewFinder.findById(view, R.id.tv_vat_label) as TextView? ?: return@bind null
            missingId = R.id.view_gauge_fill
            val viewGaugeFill = ViewFinder.findById(view, R.id.view_gauge_fill) ?: return@bind null
            missingId = R.id.view_gauge_track
            val viewGaugeTrack = ViewFinder.findById(view, R.id.view_gauge_track) as FrameLayout? ?: return@bind null
            BadgeView(
                view as ScrollView, btnVanHistory, dividerInstall,
                rowInstall, tvApprovalNumber, tvCancelAmount, tvCancelTimeLimit, tvPaymentCardno,
                tvPaymentCardnoLabel, tvPaymentInstall, tvPaymentMethod, tvPaymentTime, tvSupplyAmount,
                tvTotalLabel, tvVatAmount, viewGaugeFill, viewGaugeTrack
            )
        }
        if (newBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            // The message carries the resource name of missingId rather than its raw integer.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = newBinding

        // An empty cancel type means no cancellable payment was stored.
        val cancelType = CancelPrefs.getCancelType(App.prefs!!)

        if (cancelType.isEmpty()) {
            // 취소 가능한 결제 없음 → 팝업 표시 후 이전 화면으로
            val paymentFragment = parentFragmentManager.findFragmentByTag("payment") as? PaymentFragment
            (activity as BaseDialogActivity).showPopup(
                getString(R.string.no_history_the_previous_transaction),
                getString(R.string.notice),
                true, false,
                NoHistoryDialogCallback(paymentFragment, 0)
            )
            // The screen is closed immediately after the popup. binding is already assigned, so
            // the VAN history listener below is still set on this path.
            if (paymentFragment != null) {
                paymentFragment.closeCancelScreen()
            } else {
                val manager = parentFragmentManager
                manager.popBackStack()
            }
        } else {
            val cancelDate = CancelPrefs.getCancelDate(App.prefs!!)
            // Expected as HHmmss; the date formatting below reads its first six characters.
            val cancelTime = App.prefs!!.getString("canceltime", "")!!

            // ── 유효 시간 계산 ──
            isVan = cancelType.startsWith("VAN")
            // VAN payments get 86400 seconds (one day), and every other type gets 299.
            timeLimitSeconds = if (cancelType.startsWith("VAN")) 86400L else 299L

            // Zero or negative means the window has already closed, which routes to
            // showTimeExceeded.
            val remainingSeconds: Long = TimeCalculator.getRemainingSeconds(cancelType, cancelDate, cancelTime)

            if (remainingSeconds <= 0L) {
                showTimeExceeded()
            } else {
                val authNo = CancelPrefs.getCancelAuthNo(App.prefs!!)
                val cancelAmount = CancelPrefs.getCancelAmount(App.prefs!!)
                val cancelVat = CancelPrefs.getCancelVat(App.prefs!!)
                val cancelInstall = CancelPrefs.getCancelInstall(App.prefs!!)

                val ll = AppLogger.logger
                ll.debug("cancelType: $cancelType")
                ll.debug("cancelDate: $cancelDate")
                ll.debug("cancelType: $cancelType")
                ll.debug("cancelType: $cancelType")
                ll.debug("cancelType: $cancelType")
                ll.debug("cancelType: $cancelType")

                // ── 금액 표시 ──
                val amount = cancelAmount + cancelVat

                // The total is supply plus VAT. For example, 10000 + 1000 shows "11,000", and
                // because the pattern keeps up to two decimals, 1000.5 would show "1,000.5".
                AmountFormatter.setAmountText(binding!!.tvCancelAmount, AmountFormatter.formatNumber(amount.toString(), "#,##0.##"))
                AmountFormatter.setAmountText(binding!!.tvSupplyAmount as TextView, AmountFormatter.formatNumber(cancelAmount.toString(), "#,##0.##"))
                AmountFormatter.setAmountText(binding!!.tvVatAmount as TextView, AmountFormatter.formatNumber(cancelVat.toString(), "#,##0.##"))

                // 상단 금액 텍스트 동기화
                val paymentFragment = parentFragmentManager.findFragmentByTag("payment") as? PaymentFragment
                // The headline amount is rewritten only when the parent payment fragment exists,
                // still has a binding and has payType 5, for example to "11,000원 취소".
                paymentFragment?.binding?.let { pb ->
                    if (paymentFragment.payType == 5) {
                        val numericAmount: Double = amount.toDouble()
                        val format: NumberFormat = DecimalFormat("#,##0")
                        // The number is printed and reparsed with commas removed. If that fails,
                        // the stack trace is printed and "0" is shown.
                        val displayAmount = try {
                            format.format(numericAmount.toString().replace(",", "").toDouble())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            format.format(0L)
                        }
                        pb.tvAmount.text = "${displayAmount}원 취소"
                    }
                }

                // ── 승인날짜 포맷팅 ──
                var displayDate: String
                // cancelDate is read as yyMMdd, with the century taken from the current year's
                // first two digits. In 2025, "240315" with time "142530" becomes "2024-03-15
                // 14:25:30". Dates shorter than six characters are shown as stored.
                if (cancelDate.length >= 6) {
                    val currentDate = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))
                    val year = currentDate.substring(0, 2)
                    val dYear = "$year${cancelDate.take(2)}"
                    val dMonth = cancelDate.substring(2, 4)
                    val dDay = cancelDate.substring(4, 6)
                    val dHour = cancelTime.take(2)
                    val dMinute = cancelTime.substring(2, 4)
                    val dSecond = cancelTime.substring(4, 6)
                    displayDate = "$dYear-$dMonth-$dDay $dHour:$dMinute:$dSecond"
                } else {
                    displayDate = cancelDate
                }
                // " 승인" 접미어 추가
                displayDate = "$displayDate 승인"
                (binding!!.tvPaymentTime as TextView).text = displayDate

                // ── 할부 표시 ──
                val instStr: String = if (cancelInstall == "00" || cancelInstall.isBlank()) {
                    "일시불"
                } else {
                    "${cancelInstall.toInt()}개월"
                }

                // ── 결제수단 표시 ──
                binding!!.tvPaymentCardnoLabel.text = "카드번호"
                (binding!!.tvPaymentInstall as TextView).text = instStr
                // 기본은 보이게 설정 (카드/수기/PG 결제)
                binding!!.rowInstall.visibility = View.VISIBLE
                // The installment row and its divider are shown by default and hidden below only
                // for VANV, VANE and VANI.
                binding!!.dividerInstall.visibility = View.VISIBLE

                // 특수 타입 처리 (VAN 취소 등)
                if (cancelType == "VANV" || cancelType == "VANE" || cancelType == "VANI") {
                    // VANE is labeled as a business number, and VANV and VANI as a customer ID
                    // number; all three hide the installment row.
                    if (cancelType == "VANE") {
                        binding!!.tvPaymentCardnoLabel.text = "사업자번호"
                    } else {
                        binding!!.tvPaymentCardnoLabel.text = "고객구분번호"
                    }
                    binding!!.rowInstall.visibility = View.GONE
                    binding!!.dividerInstall.visibility = View.GONE
                }

                // cancelType(PGH/PGS/ADMIN 등)가 아닌 실제 결제 수단명으로 매핑
                val displayPayType = when (cancelType) {
                    "ADMIN_SMS" -> "SMS결제"
                    "ADMIN_KEYIN" -> "수기결제"
                    "PGH" -> "수기결제"
                    "PGS" -> "SMS결제"
                    "VANA" -> "간편결제"
                    "VANC" -> "카드"
                    "VANE" -> "사업자(지출증빙)"
                    "VANI" -> "개인(소득공제)"
                    "VANV" -> "자진발급"
                    else -> "결제"
                }
                (binding!!.tvPaymentMethod as TextView).text = displayPayType

                // The stored card number is shown trimmed, or empty if none was saved.
                binding!!.tvPaymentCardno.text = App.prefs!!.getString("cancelcardno", "")!!.trim()
                binding!!.tvApprovalNumber.text = authNo

                // ── 유효 기간 표시 ──
                showRemainingTime(remainingSeconds)

                // ── 타이머 시작 ──
                timer?.cancel()
                // The timer runs for the remaining time in milliseconds, so 120 seconds gives
                // 120000.
                val timerCel = SmsTimer(this, remainingSeconds * 1000)
                timer = timerCel.start()

                AppLogger.logger.info("취소 데이터 로드 완료: 금액=$amount, 승인번호=$authNo, 날짜=$cancelDate")
            }
        }

        // ── VAN 내역 버튼 ──
        binding!!.btnVanHistory.setOnClickListener(ClickListener(10, this))

        // The root is the inflated ScrollView, so the cast matches the one made when binding was
        // built.
        return binding!!.root as ScrollView
    }

    /**
     * Cancelling stops further countdown callbacks, and clearing binding releases the views. Any
     * later showRemainingTime call would then throw on binding!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timer = null
        binding = null
    }
}

/** Looks up a required child view of the inflated layout (null when the layout lacks it). */
private object ViewFinder {
    fun findById(view: View, id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(view, id)
}
