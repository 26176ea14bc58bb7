/*
 * Handles the confirm click of the cash-receipt number dialog. It checks the entered number's
 * length against the selected payment type, which is held in a shared Ref and read at click time.
 * A valid number is passed to AmountCalculator for the amounts, saved on the fragment and in
 * preferences, and used to build an approval intent. That intent is launched through the
 * fragment's kovanCashLauncher. Input errors and a missing target app are reported through
 * BaseDialogActivity popups.
 */
package app.payment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.view.View
import android.widget.EditText
import app.router.IntentRouter
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import logging.AppLogger
import util.AmountCalculator
import base.BaseDialogActivity as CustomActivity
import kotlin.jvm.internal.Ref

// 현금영수증 번호 입력 다이얼로그의 클릭 처리
internal class CashReceiptClickListener(
    private val input: EditText,
    private val paymentType: Ref.ObjectRef<String>,
    private val fragment: PaymentFragment,
    private val dialog: Dialog,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Despite its name, this holds the trimmed input text, not a validity flag.
        val isValidNumber = input.text.toString().trim()

        if (isValidNumber.length == 0) {
            val msg = if (paymentType.element == "personal")
                "고객 구분 번호를 입력해주세요" else "사업자번호를 입력해주세요"
            (fragment.activity as CustomActivity).showPopup(
                msg,
                fragment.getString(R.string.notice),
                true,
                false,
                null,
            )
            return
        }

        // Only the length is checked: personal accepts 11 or 13 characters, business needs exactly
        // 10, and any other type value is always rejected.
        val isInputValid = if (paymentType.element == "personal") {
            // 11자리 또는 13자리면 OK
            isValidNumber.length == 11 || isValidNumber.length == 13
        } else {
            paymentType.element == "business" && isValidNumber.length == 10
        }

        if (isInputValid) {
            AppLogger.logger.info(
                "현금영수증 발행: 타입=${paymentType.element}, 번호=${"*".repeat(isValidNumber.length)}, 금액=${fragment.amountDigits}",
            )

            // amountDigits is parsed as a Double; a non-numeric value throws here before any state
            // is changed.
            val numbers = AmountCalculator.calculate(fragment.amountDigits.toDouble())

            val totalAmount = numbers["totamt"]
            val taxableAmount = numbers["grdamt"]
            val vatAmount = numbers["vatamt"]

            AppLogger.logger.debug("결제 금액: $totalAmount, 과세: $taxableAmount, 부가세: $vatAmount")

            // savedCancelIdNo 계산
            fragment.savedCancelIdNo = input.text.toString().trim()

            // The dialog is closed before the external app is launched, and it stays closed even
            // if the launch fails.
            dialog.dismiss()

            val numberType = paymentType.element
            val callerNumber = fragment.savedCancelIdNo

            fragment.isCancelMode = false
            // 사업자용  01 , 개인용  00
            var setOption = when (numberType) {
                "business" -> {
                    "01"
                }
                else -> {
                    "00"
                }
            }

            // This one caller number always forces option 00, whatever type was chosen.
            if (callerNumber == "0100001234") {
                setOption = "00"
            }
            // getValue throws if the map lacks the key; the values are truncated to whole units
            // through Double and then Int.
            var amountCalculatorTotamt = (numbers.getValue("totamt") as Number).toDouble().toInt()
            var amountCalculatorVatamt = (numbers.getValue("vatamt") as Number).toDouble().toInt()
            // The amount sent is the total minus VAT, so for example a total of 11000 with a VAT
            // of 1000 gives 10000, which is padded to 000010000.
            var amountCalculatorSellamt = amountCalculatorTotamt - amountCalculatorVatamt
            // 금액은 9자리까지 앞을 0으로 채움
            var amountCalculatorSellamtString = amountCalculatorSellamt.toString()
            while (amountCalculatorSellamtString.length < 9) {
                amountCalculatorSellamtString = "0" + amountCalculatorSellamtString
            }
            var amountCalculatorVatamtString = amountCalculatorVatamt.toString()
            while (amountCalculatorVatamtString.length < 9) {
                amountCalculatorVatamtString = "0" + amountCalculatorVatamtString
            }
            // The loop always yields a string of nine zeros.
            var servId = "0"
            while (servId.length < 9) {
                servId = "0" + servId
            }

            // The number is persisted under the fragment's key; the !! throws if App.prefs was
            // never set up.
            App.prefs!!.edit().putString(fragment.cashIdNoPrefKey, callerNumber).apply()

            // The arguments are positional, and the two empty strings and the null fill parameters
            // this flow does not use.
            val intent = IntentRouter.buildApprovalIntent(
                "41",
                setOption,
                amountCalculatorSellamtString,
                "",
                "",
                callerNumber,
                amountCalculatorVatamtString,
                servId,
                "",
                0,
            )

            // Only ActivityNotFoundException is caught, and other launch errors propagate; the
            // fragment state set above stays changed either way.
            try {
                fragment.kovanCashLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                (fragment.activity as CustomActivity).showPopup(
                    fragment.getString(R.string.cant_find_app_kovanandvpos),
                    "",
                    true,
                    false,
                    null,
                )
            }
        } else {
            val msg = if (paymentType.element == "personal")
                "고객 구분 번호를 확인해주세요" else "사업자번호를 확인해주세요"
            (fragment.activity as CustomActivity).showPopup(
                msg,
                fragment.getString(R.string.notice),
                true,
                false,
                null,
            )
        }
    }
}
