/*
 * Opens a secure PIN pad in a bottom sheet that collects the first two digits of a card password.
 * A click hides the soft keyboard, builds a PinCompleteHandler over the form's input fields, and
 * inflates a dialog whose window has FLAG_SECURE set. The digit keys come from
 * PinPadHelper.allowedKeys and are shuffled with SecureRandom when the pad opens and each time the
 * shuffle key is pressed. Typed digits collect in a StringBuilder. When two are entered, the
 * dialog closes and the handler receives them, and dismissing the dialog clears the buffer.
 */
package app.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.sfin.sfinpay.R
import app.ui.ClickFeedback
import app.ui.PinPadHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.security.SecureRandom

/**
 * 보안 키패드 클릭 이벤트
 * 셔플 키패드 + PIN 입력 + 완료 콜백 처리
 */
class SecurePinPadClickListener(
    private val host: PaymentFragment,
    private val sheetDialog: BottomSheetDialog,
    private val cardNumberWidget: EditText?,
    private val expiryWidget: EditText?,
    private val pinWidget: EditText?,
    private val birthWidget: EditText?,
    private val passwordWidget: EditText?
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 클릭 피드백
        ClickFeedback.perform(v)
        // The keyboard is hidden and focus is cleared so the system keyboard does not stay over
        // the new sheet.
        val inputMgr = host.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMgr.hideSoftInputFromWindow(v.windowToken, 0)
        sheetDialog.currentFocus?.clearFocus()

        val context = host.requireContext()
        // A new handler is built on each click. It gets the form fields and input manager and is
        // called with the PIN once input is complete.
        val onComplete = PinCompleteHandler(
            cardNumberWidget, expiryWidget, pinWidget, birthWidget, passwordWidget,
            host, inputMgr
        )

        val dialog = BottomSheetDialog(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_secure_pinpad, null)
        dialog.setContentView(dialogView)

        // 배경 투명, 화면 캡처 방지
        ((dialogView.parent) as? View)?.setBackgroundColor(0)
        // FLAG_SECURE keeps the pad's window out of screenshots and screen recordings.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // BottomSheetDialog — 펼친 상태로 표시
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, closing the sheet goes straight to hidden and never stops at the
        // collapsed state.
        dialog.behavior.skipCollapsed = true

        // 타이틀
        val requiredLen = 2
        val titleText = dialogView.findViewById<TextView>(R.id.pin_title)
        titleText.text = "카드 비밀번호 앞 2자리"
        dialogView.findViewById<ImageButton>(R.id.pin_close).setOnClickListener { dialog.dismiss() }

        // PIN 도트 동적 생성
        val density = context.resources.displayMetrics.density
        val dotsLayout = dialogView.findViewById<LinearLayout>(R.id.pin_dots)
        val pinDots = mutableListOf<View>()
        // One dot is made per required digit: 14dp square, with a 16dp gap before every dot after
        // the first. At density 2.0 that gives 28px dots with 32px gaps.
        for (i in 0 until requiredLen) {
            val dot = View(context)
            val size = (14 * density).toInt()
            val params = LinearLayout.LayoutParams(size, size)
            if (i > 0) params.marginStart = (16 * density).toInt()
            dotsLayout.addView(dot, params)
            pinDots.add(dot)
        }

        // 키 버튼 (인덱스 9=재배열, 11=지우기)
        val keyIds = listOf(
            R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3,
            R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7,
            R.id.pin_key_8, R.id.pin_key_9, R.id.pin_key_10, R.id.pin_key_11
        )
        val keyViews = keyIds.map { dialogView.findViewById<TextView>(it) }
        val allowedKeys = PinPadHelper.allowedKeys
        // allowedKeys holds indices into keyViews, and only the keys at those indices get digit
        // listeners.
        val digitKeys = allowedKeys.map { keyViews[it] }

        // 입력 상태
        val builder = StringBuilder()
        // isChecking is set once two digits are in, which blocks any further digits and deletes on
        // this dialog.
        var isChecking = false
        val rng = SecureRandom()

        // 키패드 클릭
        digitKeys.forEach { btn ->
            btn.setOnClickListener {
                // Extra taps are ignored once the buffer is full or checking has started.
                if (isChecking || builder.length >= requiredLen) return@setOnClickListener
                // The appended value is the label the button currently shows, so the input follows
                // the shuffled layout.
                builder.append(btn.text)
                PinPadHelper.updatePinDots(pinDots, dotsLayout, builder)

                if (builder.length == requiredLen) {
                    isChecking = true
                    val input = builder.toString()
                    // The dialog is dismissed before onComplete runs. The dismiss listener then
                    // clears the builder, but input was already copied to a String, so the handler
                    // still receives both digits.
                    dialog.dismiss()
                    onComplete.invoke(input)
                }
            }
        }

        // 재배열 버튼 (인덱스 9)
        keyViews[9].apply {
            text = "재배열"
            textSize = 14f
            setTextColor(context.getColor(R.color.text_muted))
            setOnClickListener {
                // Shuffling changes the key layout only. Digits already typed stay in the buffer.
                PinPadHelper.shuffleKeypad(rng, digitKeys)
            }
        }

        // 지우기 버튼 (인덱스 11)
        keyViews[11].apply {
            text = "지우기"
            textSize = 14f
            setTextColor(context.getColor(R.color.text_muted))
            setOnClickListener {
                // Deleting does nothing when the buffer is empty or after input has completed.
                if (isChecking || builder.isEmpty()) return@setOnClickListener
                builder.deleteCharAt(builder.length - 1)
                PinPadHelper.updatePinDots(pinDots, dotsLayout, builder)
            }
        }

        // 초기 셔플 + 도트 표시 초기화
        dialog.setOnDismissListener { builder.setLength(0) }
        // The pad is shuffled before the dialog is shown, so each opening starts with a new
        // layout.
        PinPadHelper.shuffleKeypad(rng, digitKeys)
        PinPadHelper.updatePinDots(pinDots, dotsLayout, builder)

        dialog.show()
    }
}
