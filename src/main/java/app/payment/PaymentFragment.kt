/*
 * The payment tab. It keeps the amount typed on its keypad (digits in intAmount, the display text in
 * amount), the chosen pay type (1 card, 2 easy pay, 3 cash receipt, 4 SMS / key-in, 5 cancel the
 * latest payment) and the state of a running payment request, and it builds the SMS / key-in form
 * sheet with its field helpers. The static helpers are shared by the form's listeners: field text,
 * digits, tab and id-type redraws, the pay button state, notices and the cancel window check.
 * Requests to the portal and the external VAN app are run by the flows and listeners that take this
 * fragment (KeyInPaymentFlow, SmsPaymentRequestFlow, PaymentLaunchAction, PaymentResultHandler, ...).
 */
package app.payment

import androidx.lifecycle.lifecycleScope
import util.ClickBinder
import kotlinx.coroutines.launch
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import logging.AppLogger
import app.sfin.common.network.dto.CancelLatestResultData
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import app.sfin.sfinpay.databinding.FragmentPaymentBinding
import app.sfin.sfinpay.databinding.PgCheckBinding
import app.ui.DismissListener
import app.ui.list.OptionSpinnerAdapter
import util.AmountCalculator
import app.util.CancelPrefs
import app.util.TimeCalculator
import base.BaseDialogActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import common.AmountFormatter
import kotlinx.coroutines.Job
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

class PaymentFragment : Fragment() {

    var binding: FragmentPaymentBinding? = null
    lateinit var pgCheckBinding: PgCheckBinding

    /** The amount as shown, e.g. "12,300"; empty when nothing is typed (mirrored in amountText). */
    var amount: String = ""
        set(value) {
            field = value
            amountText = value
        }
    /** The amount's digits, e.g. "12300"; empty when nothing is typed (mirrored in amountDigits). */
    var intAmount: String = ""
        set(value) {
            field = value
            amountDigits = value
        }
    var cancelIdNo: String = ""
    /** The entered payment text the back-press check looks at (empty or "0" = nothing entered). */
    @JvmField
    var amountText: String = ""

    /** The amount's digits as the payment requests parse them (follows intAmount). */
    @JvmField
    var amountDigits: String = ""

    private var currentPayType = 1
    private var previousPayType = 1
    val payType: Int
        get() = currentPayType

    /** True while a VAN approval is to be cancelled rather than approved. */
    @JvmField
    var isCancelMode = false

    /** The kind (byTran) of the last request handed to the VAN app: D1/D4 card, Q0/Q4 easy pay. */
    @JvmField
    var vanTran: String = ""

    /** The open form's tab ("sms" or "handwritten"); null until the form has been opened. */
    @JvmField
    var paymentInfo: Ref.ObjectRef<String>? = null

    // Fields the card scan result is written into (set by CardInputClickListener, cleared on dismiss).
    @JvmField
    var cardInput: EditText? = null
    @JvmField
    var installmentInput: EditText? = null
    @JvmField
    var idInput: EditText? = null
    @JvmField
    var birthInput: EditText? = null
    @JvmField
    var phoneInput: EditText? = null
    @JvmField
    var passwordInput: EditText? = null
    @JvmField
    var amountInput: EditText? = null
    @JvmField
    var memoInput: EditText? = null

    /** The action waiting for the camera permission answer, and the feature named in its notice. */
    @JvmField
    var timerJob: Function0<*>? = null
    @JvmField
    var featureName: String = ""

    // A running SMS payment request.
    @JvmField
    var coroutineScope: Job? = null
    @JvmField
    var pendingRequestKey: String? = null
    @JvmField
    var selectedMerchantAppId: Int? = null

    // Cash receipt: the number of the last request (a cancel sends the approved one's, pref cancelidno).
    @JvmField
    var savedCancelIdNo: String = ""
    @JvmField
    val cashIdNoPrefKey: String = "cashIdNo"

    // What the payment requests ask the portal for: the payment-app use cases and merchant filters
    // (null = any of the user's merchants), and the registered product sent with key-in and SMS
    // payments (null = none).
    val keyInApiType: String = "KEY_IN"
    val smsAuthStatus: String = "PAYMENT_REQUEST"
    val smsRequestCode: Int? = null
    val keyInRequestCode: Int? = null
    val manualPayType: Long? = null
    val smsPayType: Long? = null

    /** Key-in statuses that are final (no need to ask again); only APPROVED is a success. */
    val APPROVED_STATUSES: Set<String> = setOf("APPROVED", "FAILED", "DECLINED", "CANCELLED")
    /** Key-in statuses still being processed. */
    val PENDING_STATUSES: Set<String> = setOf("PENDING", "PROCESSING", "REQUESTED", "UNKNOWN")
    /** Payment-request statuses that are final. */
    val completedStatuses: Set<String> = setOf("COMPLETED", "REVOKED", "EXPIRED", "FAILED")
    /** Payment-request statuses still waiting for the customer or the provider. */
    val pendingStatuses: Set<String> = setOf("PENDING", "WAITING", "SENT", "REQUESTED", "PROCESSING")

    private var confirmingDialog: Dialog? = null
    private var formSheet: BottomSheetDialog? = null

    // The result launchers, registered at construction; each hands its result to PaymentResultHandler.
    @JvmField val smsPermissionLauncher: ActivityResultLauncher<String> = register(ActivityResultContracts.RequestPermission(), 1)
    @JvmField val cardKeyInLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 0)
    @JvmField val authLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 2)
    @JvmField val kovanLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 3)
    @JvmField val kovanCashLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 4)
    @JvmField val kovanAppLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 5)
    @JvmField val vposLauncher: ActivityResultLauncher<Intent> = register(ActivityResultContracts.StartActivityForResult(), 3)

    @Suppress("UNCHECKED_CAST")
    private fun <I, O> register(contract: ActivityResultContract<I, O>, caseIndex: Int): ActivityResultLauncher<I> =
        registerForActivityResult(contract, PaymentResultHandler(this, caseIndex) as ActivityResultCallback<O>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentPaymentBinding.inflate(inflater, container, false)
        binding = viewBinding
        pgCheckBinding = viewBinding.pgCheck
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        // Each key and tab gets PaymentButtonListener(this, index), the index being its place here.
        listOf(b.btnNum7, b.btnNum8, b.btnNum9, b.btnClear, b.pgCheck.mplClose, b.tabEasyPay,
            b.tabCashReceipt, b.tabSmsKeyin, b.btnCancelLatest, b.btnNum0, b.btnNum00, b.btnNum1,
            b.btnNum2, b.btnNum3, b.tabCard, b.btnNum4, b.btnNum5, b.btnNum6)
            .forEachIndexed { index, key -> key.setOnClickListener(PaymentButtonListener(this, index)) }
        b.btnPay.setOnClickListener { startPayment() }
        renderAmount()
        setPayType(currentPayType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        confirmingDialog?.dismiss()
        confirmingDialog = null
        formSheet?.dismiss()
        formSheet = null
        binding = null
    }

    /** Appends keypad digits; leading zeros are dropped and the amount stops at 9 digits. */
    fun appendAmountDigit(digit: String) {
        val next = (intAmount + digit).trimStart('0')
        if (next.length > MAX_AMOUNT_DIGITS) return
        intAmount = next
        amount = if (next.isEmpty()) "" else DecimalFormat("#,##0").format(next.toLong())
        renderAmount()
    }

    /** Shows the amount ("0" when empty) and its supply amount and VAT ("-" when empty). */
    fun renderAmount() {
        val b = binding ?: return
        if (intAmount.isEmpty()) {
            b.tvAmount.text = "0"
            b.tvAmountDetail.text = "-"
            return
        }
        b.tvAmount.text = amount
        val split = AmountCalculator.calculate(intAmount.toDouble())
        val format = DecimalFormat("#,##0")
        b.tvAmountDetail.text = "공급가액 " + format.format(split["grdamt"]) + "원 · 부가세 " + format.format(split["vatamt"]) + "원"
    }

    /** Selects a pay type and marks its tab; 5 (cancel latest) marks none. */
    fun setPayType(type: Int) {
        if (currentPayType != 5) previousPayType = currentPayType
        currentPayType = type
        AppLogger.debug("payType: $type")
        val b = binding ?: return
        val context = requireContext()
        styleTab(b.tabCard, type == 1, context)
        styleTab(b.tabEasyPay, type == 2, context)
        styleTab(b.tabCashReceipt, type == 3, context)
        styleTab(b.tabSmsKeyin, type == 4, context)
    }

    /** Goes back to the pay type chosen before the cancel tab. */
    fun restorePayType() {
        setPayType(previousPayType)
        renderAmount()
    }

    /** Closes the cancel screen if it is open (a pay-type tab was chosen instead). */
    fun dismissCancelPayment() {
        val manager = parentFragmentManager
        if (manager.findFragmentByTag("cancel_payment") != null) {
            closeCancelScreen()
        } else {
            binding?.fragmentCancel?.visibility = View.GONE
        }
    }

    /** Removes the cancel screen, hides its container and puts the amount display back. */
    fun closeCancelScreen() {
        val manager = parentFragmentManager
        if (manager.findFragmentByTag("cancel_payment") != null) {
            manager.popBackStack("cancel_payment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        binding?.fragmentCancel?.visibility = View.GONE
        if (currentPayType == 5) restorePayType() else renderAmount()
    }

    /** The pay button: runs the chosen pay type for the typed amount. */
    fun startPayment() {
        // The cancel screen pays nothing: the stored approval's amount is cancelled, typed or not.
        if (amountDigits.isEmpty() && currentPayType != 5) {
            showNoticeDialog(this, "결제 금액을 입력해주세요")
            return
        }
        when (currentPayType) {
            4 -> showPaymentForm()
            // Card: the VAN app reads the card. Easy pay: the customer's code is scanned first
            // (PaymentResultHandler case 2 then hands it to the VAN app).
            1 -> startKovanCardApproval()
            2 -> {
                isCancelMode = false
                PaymentLaunchAction(this, 0).invoke()
            }
            3 -> showCashReceiptDialog()
            // The cancel screen is open: the stored approval is cancelled.
            5 -> {
                val prefs = App.prefs!!
                if (CancelPrefs.getCancelType(prefs).startsWith("VAN")) {
                    startKovanPaymentCancel()
                } else {
                    showLoading()
                    val requester = CancelPaymentRequester(prefs.getInt("cancelmerchantappid", 0), prefs.getString("cancelpaymentid", "")!!, this)
                    lifecycleScope.launch { requester.run() }
                }
            }
        }
    }

    /** Runs the payment again after a popup asked for it. */
    fun retryPayment() {
        startPayment()
    }

    /** Opens the SMS / key-in form sheet for the typed amount. */
    fun showPaymentForm() {
        val context = requireContext()
        val sheet = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_payment_form, null)
        sheet.setContentView(view)
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheet.behavior.skipCollapsed = true

        val info = Ref.ObjectRef<String>()
        info.element = "sms"
        paymentInfo = info

        val tvStatus = view.findViewById<TextView>(R.id.tv_form_status)
        val tabSms = view.findViewById<TextView>(R.id.tab_sms)
        val tabHandwritten = view.findViewById<TextView>(R.id.tab_handwritten)
        val btnCardScan = view.findViewById<ImageButton>(R.id.btn_card_scan)
        val panelDivider = view.findViewById<View>(R.id.panel_divider)
        val smsPanel = view.findViewById<View>(R.id.sms_panel)
        val handwrittenPanel = view.findViewById<View>(R.id.handwritten_panel)
        val etSmsPhone = view.findViewById<EditText>(R.id.et_sms_phone)
        val ivSmsPhoneClear = view.findViewById<ImageView>(R.id.iv_sms_phone_clear)
        val etSmsName = view.findViewById<EditText>(R.id.et_sms_name)
        val ivSmsNameClear = view.findViewById<ImageView>(R.id.iv_sms_name_clear)
        val tvSmsHint = view.findViewById<TextView>(R.id.tv_sms_hint)
        val etCard1 = view.findViewById<EditText>(R.id.et_card_1)
        val etCard2 = view.findViewById<EditText>(R.id.et_card_2)
        val etCard3 = view.findViewById<EditText>(R.id.et_card_3)
        val etCard4 = view.findViewById<EditText>(R.id.et_card_4)
        val etExpiryMonth = view.findViewById<EditText>(R.id.et_expiry_month)
        val etExpiryYear = view.findViewById<EditText>(R.id.et_expiry_year)
        val tvIdBirth = view.findViewById<TextView>(R.id.tv_id_birth)
        val tvIdBusiness = view.findViewById<TextView>(R.id.tv_id_business)
        val tvIdLabel = view.findViewById<TextView>(R.id.tv_id_label)
        val etBirthBiz = view.findViewById<EditText>(R.id.et_birth_biz)
        val etCardPassword = view.findViewById<EditText>(R.id.et_card_password)
        val spInstallment = view.findViewById<Spinner>(R.id.sp_installment)
        val tvInstallment = view.findViewById<TextView>(R.id.tv_installment)
        val etCustomerName = view.findViewById<EditText>(R.id.et_customer_name)
        val ivCustomerNameClear = view.findViewById<ImageView>(R.id.iv_customer_name_clear)
        val etCustomerPhone = view.findViewById<EditText>(R.id.et_customer_phone)
        val tvHandwrittenHint = view.findViewById<TextView>(R.id.tv_handwritten_hint)
        val btnSubmit = view.findViewById<Button>(R.id.btn_submit)
        val tvSubmitAmount = view.findViewById<TextView>(R.id.tv_submit_amount)

        val defaultHint = "결제금액 " + amount + "원"
        tvSubmitAmount.text = defaultHint

        // Tabs
        tabSms.setOnClickListener(PaymentModeClickListener(info, tabSms, tabHandwritten, context, smsPanel, handwrittenPanel, btnCardScan, panelDivider, tvSmsHint, tvHandwrittenHint, defaultHint, tvStatus, etSmsPhone, etCard1, 0))
        tabHandwritten.setOnClickListener(PaymentModeClickListener(info, tabSms, tabHandwritten, context, smsPanel, handwrittenPanel, btnCardScan, panelDivider, tvSmsHint, tvHandwrittenHint, defaultHint, tvStatus, etSmsPhone, etCard1, 1))
        updateTabUi(info, tabSms, tabHandwritten, context, smsPanel, handwrittenPanel, btnCardScan, panelDivider, tvSmsHint, tvHandwrittenHint, defaultHint, tvStatus, etSmsPhone, etCard1)

        // SMS panel: the phone is kept in 010-1234-5678 form; its last four digits become the
        // customer name until the name is typed.
        val submitButton = Ref.ObjectRef<View>()
        submitButton.element = btnSubmit
        val lastFormattedName = Ref.ObjectRef<String>()
        lastFormattedName.element = ""
        etSmsPhone.addTextChangedListener(
            DigitsFormatWatcher(
                { digits: String -> AmountFormatter.formatPhoneNumber(digits) },
                PhoneFormatAction(ivSmsPhoneClear, etSmsPhone, lastFormattedName, etSmsName, submitButton, tvSubmitAmount),
                etSmsPhone
            )
        )
        ivSmsPhoneClear.setOnClickListener(ClearTextClickListener(0, etSmsPhone))
        etSmsName.addTextChangedListener(AmountTextWatcher(ivSmsNameClear, etSmsName, submitButton, tvSubmitAmount, etSmsPhone))
        ivSmsNameClear.setOnClickListener(ClearTextClickListener(1, etSmsName))
        updatePayButtonState(submitButton, tvSubmitAmount, etSmsPhone, etSmsName)

        // Key-in panel: each full field moves on to the next.
        etCard1.addTextChangedListener(DigitLengthWatcher(4, etCard2))
        etCard2.addTextChangedListener(DigitLengthWatcher(4, etCard3))
        etCard3.addTextChangedListener(DigitLengthWatcher(4, etCard4))
        etCard4.addTextChangedListener(DigitLengthWatcher(4, etExpiryMonth))
        etExpiryMonth.addTextChangedListener(DigitLengthWatcher(2, etExpiryYear))
        etExpiryYear.addTextChangedListener(DigitLengthWatcher(2, etBirthBiz))

        val businessToggle = Ref.BooleanRef()
        tvIdBirth.setOnClickListener(ToggleClickListener(businessToggle, tvIdBirth, tvIdBusiness, tvIdLabel, etBirthBiz, context, 0))
        tvIdBusiness.setOnClickListener(ToggleClickListener(businessToggle, tvIdBirth, tvIdBusiness, tvIdLabel, etBirthBiz, context, 1))
        updateIdTypeUi(tvIdBirth, businessToggle, tvIdBusiness, tvIdLabel, etBirthBiz, context)

        // The card password is typed on the secure pad; after it the first unfilled of expiry
        // month, expiry year, customer name and phone gets the focus.
        etCardPassword.setOnClickListener(SecurePinPadClickListener(this, sheet, etCardPassword, etExpiryMonth, etExpiryYear, etCustomerName, etCustomerPhone))

        val installmentLabels = ArrayList<String>()
        val installMonthOptions = ArrayList<Int>()
        installmentLabels.add("일시불")
        installMonthOptions.add(0)
        for (month in 2..12) {
            installmentLabels.add(month.toString() + "개월")
            installMonthOptions.add(month)
        }
        val installmentAdapter = OptionSpinnerAdapter(requireActivity() as BaseDialogActivity, installmentLabels)
        spInstallment.adapter = installmentAdapter
        spInstallment.onItemSelectedListener = SpinnerSelectionListener(tvInstallment, installmentLabels, installmentAdapter)
        tvInstallment.text = installmentLabels[0]

        etCustomerName.addTextChangedListener(ClearButtonWatcher(etCustomerName, ivCustomerNameClear))
        ivCustomerNameClear.setOnClickListener(ClearTextClickListener(2, etCustomerName))

        btnCardScan.setOnClickListener(CardInputClickListener(this, etCard1, etCard2, etCard3, etCard4, etExpiryMonth, etExpiryYear, etBirthBiz, etCardPassword))
        ClickBinder.bind(btnSubmit, PaymentSubmitClickListener(info, this, etBirthBiz, etCardPassword, etExpiryMonth,
            etExpiryYear, installMonthOptions, spInstallment, etCard1, etCard2, etCard3, etCard4, businessToggle, sheet,
            etSmsPhone, etSmsName, etCustomerName, etCustomerPhone))

        sheet.setOnDismissListener(DismissListener(1, this))
        formSheet = sheet
        sheet.show()
    }

    /** Shows a dialog with the message that stays until dismissConfirmingDialog; onCancel adds a 취소 button. */
    fun showConfirmingDialog(message: String, onCancel: Function0<*>?) {
        confirmingDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setCancelable(false)
        if (onCancel != null) {
            builder.setNegativeButton("취소") { _, _ -> onCancel.invoke() }
        }
        confirmingDialog = builder.show()
    }

    /** The confirming dialog without a cancel button, for work that can't be stopped. */
    @JvmOverloads
    fun showLoading(message: String? = null) {
        showConfirmingDialog(message ?: "결제 진행 중입니다...\n잠시만 기다려주세요.", null)
    }

    fun dismissConfirmingDialog() {
        confirmingDialog?.dismiss()
        confirmingDialog = null
    }

    /** A notice popup titled 오류. */
    fun showErrorNotice(message: String) {
        (activity as? BaseDialogActivity)?.showPopup(message, getString(R.string.error), true, false, null)
    }

    /** A fresh idempotency key for one request, e.g. "keyin-6f1c…". */
    fun generateRequestKey(prefix: String): String {
        return prefix + "-" + UUID.randomUUID().toString()
    }

    /** Card number as stored for cancels: first 6 and last 4 digits, stars between. */
    fun maskCardNumber(cardNumber: String): String {
        val digits = cardNumber.filter { it.isDigit() }
        if (digits.length < 10) return digits
        return digits.take(6) + "*".repeat(digits.length - 10) + digits.takeLast(4)
    }

    /** Clears the typed amount and its display. */
    fun resetAmountDisplay() {
        intAmount = ""
        amount = ""
        renderAmount()
    }

    /** The current device time in the pattern, e.g. formatCurrentDate("yyMMdd") = "261216". */
    fun formatCurrentDate(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.KOREA).format(Date())
    }

    /**
     * An approval time from the portal (ISO-8601, with or without offset; without, it is Korean
     * time) in the pattern, in the device's time zone, as the cancel window (TimeCalculator) and the
     * other stored approval times read it; a missing or unreadable time gives the current time.
     */
    fun formatDate(approvedAt: String?, pattern: String): String {
        val zone = ZoneId.of("Asia/Seoul")
        val instant = try {
            if (approvedAt == null) null else OffsetDateTime.parse(approvedAt).toInstant()
        } catch (e: DateTimeParseException) {
            try {
                LocalDateTime.parse(approvedAt).atZone(zone).toInstant()
            } catch (e2: DateTimeParseException) {
                null
            }
        } ?: Instant.now()
        return DateTimeFormatter.ofPattern(pattern, Locale.KOREA).withZone(ZoneId.systemDefault()).format(instant)
    }

    /**
     * The print info of a portal (key-in / SMS) approval, laid out as the VAN app's answer that the
     * complete screen and the receipt read: [0] card number, [1] installment, [2] approval number,
     * [3] amount, [4] approval time (yyyyMMddHHmmss), [16] VAT (0), [19] supply amount, [21] the
     * transaction kind; the other places stay empty.
     */
    fun buildPrintInfoList(amount: Long, maskedCard: String, installStr: String, authNo: String, approvedAt: String?): ArrayList<String> {
        val info = ArrayList<String>()
        repeat(PRINT_INFO_SIZE) { info.add("") }
        info[0] = maskedCard
        info[1] = installStr
        info[2] = authNo
        info[3] = amount.toString()
        info[4] = formatDate(approvedAt, "yyyyMMddHHmmss")
        info[16] = "0"
        info[19] = amount.toString()
        info[21] = "ADMIN_KEYIN"
        return info
    }

    /**
     * A cancel of the latest payment has ended (cancelled, or found already cancelled): the stored
     * approval is forgotten so it isn't offered again, the cancel screen closes and the message is
     * shown.
     */
    fun handleCancelResult(message: String, cancelTransactionId: String?, data: CancelLatestResultData?) {
        dismissConfirmingDialog()
        AppLogger.info("직전 취소 완료: cancelTransactionId=" + cancelTransactionId + ", status=" + data?.status)
        App.prefs!!.edit()
            .remove("cancelauthno").remove("cancelamt").remove("cancelvat").remove("canceltype")
            .remove("canceldate").remove("canceltime").remove("cancelcardno").remove("cancelinstall")
            .remove("cancelorderno").remove("cancelpaymentid").remove("cancelmerchantappid")
            .apply()
        closeCancelScreen()
        (activity as? BaseDialogActivity)?.showPopup(message, getString(R.string.notice), true, false, null)
    }

    companion object {
        /** Largest amount the keypad takes: 9 digits, the width of the VAN amount fields. */
        const val MAX_AMOUNT_DIGITS = 9

        /** Places in a print info list (the VAN app's answer fields). */
        const val PRINT_INFO_SIZE = 23

        @JvmStatic
        fun getTrimmedText(input: EditText): String {
            return input.text.toString().trim()
        }

        @JvmStatic
        fun extractDigits(input: EditText): String {
            return input.text.toString().filter { it.isDigit() }
        }

        @JvmStatic
        fun getDigits(input: EditText): String {
            return getTrimmedText(input).filter { it.isDigit() }
        }

        /**
         * Marks the SMS submit button (held in buttonHolder) and its amount label as ready when the
         * phone has 10 or 11 digits and a customer name is typed. The button stays clickable, so
         * the submit checks still name what is missing.
         */
        @JvmStatic
        fun updatePayButtonState(buttonHolder: Ref.ObjectRef<*>, label: TextView, phoneInput: EditText, nameInput: EditText) {
            val phoneLength = extractDigits(phoneInput).length
            val ready = phoneLength in 10..11 && getTrimmedText(nameInput).isNotEmpty()
            (buttonHolder.element as? View)?.isActivated = ready
            label.setTextColor(label.context.getColor(if (ready) R.color.primary_blue else R.color.text_muted))
        }

        /** Redraws the form for its tab: "sms" shows the SMS panel, anything else the key-in panel. */
        @JvmStatic
        fun updateTabUi(
            paymentInfo: Ref.ObjectRef<*>, smsTab: TextView, handwrittenTab: TextView, context: Context,
            smsPanel: View, handwrittenPanel: View, actionButton: ImageButton, panelDivider: View,
            smsHint: TextView, handwrittenHint: TextView, defaultHint: String, statusText: TextView,
            primaryInput: EditText, secondaryInput: EditText
        ) {
            val sms = paymentInfo.element == "sms"
            styleTab(smsTab, sms, context)
            styleTab(handwrittenTab, !sms, context)
            smsPanel.visibility = if (sms) View.VISIBLE else View.GONE
            handwrittenPanel.visibility = if (sms) View.GONE else View.VISIBLE
            actionButton.visibility = if (sms) View.GONE else View.VISIBLE
            panelDivider.visibility = if (sms) View.GONE else View.VISIBLE
            smsHint.visibility = if (sms) View.VISIBLE else View.GONE
            handwrittenHint.visibility = if (sms) View.GONE else View.VISIBLE
            statusText.text = (if (sms) "SMS 결제 요청" else "수기 결제") + " · " + defaultHint
            (if (sms) primaryInput else secondaryInput).requestFocus()
        }

        /** Redraws the birth date / business number choice; the field is emptied and its length set (6 or 10). */
        @JvmStatic
        fun updateIdTypeUi(label1: TextView, toggleState: Ref.BooleanRef, label2: TextView, label3: TextView, input: EditText, context: Context) {
            val business = toggleState.element
            styleTab(label1, !business, context)
            styleTab(label2, business, context)
            label3.text = context.getString(if (business) R.string.payment_form_business else R.string.payment_form_birth)
            input.hint = context.getString(if (business) R.string.payment_form_business_hint else R.string.payment_form_birth_hint)
            input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (business) 10 else 6))
            input.setText("")
        }

        /** A notice popup titled 알림 on the hosting activity. */
        @JvmStatic
        fun showNoticeDialog(fragment: PaymentFragment, message: String) {
            val activity = fragment.activity as? BaseDialogActivity ?: return
            activity.showPopup(message, fragment.getString(R.string.notice), true, false, null)
        }

        /** Whether the stored latest approval can still be cancelled (TimeCalculator's window). */
        @JvmStatic
        fun isWithinCancelTime(): Boolean {
            val prefs = App.prefs!!
            val cancelTime = prefs.getString("canceltime", "")!!
            return TimeCalculator.getRemainingSeconds(CancelPrefs.getCancelType(prefs), CancelPrefs.getCancelDate(prefs), cancelTime) > 0L
        }

        private fun styleTab(tab: TextView, selected: Boolean, context: Context) {
            tab.isSelected = selected
            tab.setBackgroundResource(if (selected) R.drawable.tab_selected_background else R.drawable.tab_unselected_background)
            tab.setTextColor(context.getColor(if (selected) R.color.white else R.color.text_secondary))
        }
    }
}
