/*
 * Handles the results of several Activity Result launchers owned by a PaymentFragment in one
 * callback, picking the handling by the caseIndex fixed at construction. The raw result is cast
 * per case: a Boolean for the camera permission request, an ActivityResult for every other index,
 * so each instance must be registered with a launcher whose contract matches its index. A card
 * scan result is written back into the fragment's input fields, and a barcode result either starts
 * a cancellation or builds an approval Intent and launches it through kovanLauncher. Cases 3, 4
 * and any other index read the return extras of an external payment app. Errors are shown through
 * showPopup on the hosting CustomActivity, and the only shared state is the fragment's fields.
 */
package app.payment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.log.AppLog
import app.router.IntentRouter
import logging.AppLogger
import app.sfin.sfinpay.R
import util.AmountCalculator
import base.BaseDialogActivity as CustomActivity
import java.lang.reflect.InvocationTargetException

/**
 * PaymentFragment의 ActivityResult 콜백을 [caseIndex]에 따라 처리하는 클래스.
 *
 * ## 콜백 종류
 *
 * - [caseIndex] 0 — 카드 스캔 결과. 카드번호/유효기간 자동 입력 후 다음 빈 입력칸으로 포커스 이동.
 * - [caseIndex] 1 — 카메라 권한 요청 결과. 거부 시 안내 팝업 표시.
 * - [caseIndex] 2 — 바코드 스캔 결과. 취소 모드이면 취소, 아니면 승인 요청 시작.
 * - [caseIndex] 3 — `kovanLauncher`. 신용카드 승인 결과.
 *   [PaymentFragment.handleCardResponse] 위임.
 * - [caseIndex] 4 — `kovanCashLauncher`. 현금영수증 승인 결과.
 *   [PaymentFragment.handleCashReceiptResponse] 위임.
 * - else — `kovanAppLauncher`. 간편결제 요청 결과.
 *   [PaymentFragment.handleEasyPayResponse] 위임.
 */
class PaymentResultHandler(
    private val fragment: PaymentFragment,
    private val caseIndex: Int
) : ActivityResultCallback<Any?> {

    /**
     * [ActivityResultCallback.onActivityResult]을 위한 단일 디스패치 지점.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        // caseIndex never changes after construction, so one instance always takes the same
        // branch; any index other than 0 to 4 falls through to the easy-pay branch.
        when (caseIndex) {
            0 -> {
                // 여러 런처가 이 콜백을 공유하므로 결과를 ActivityResult로 캐스팅한다.
                val activityResult = result as ActivityResult
                var edittexts: Array<EditText> = emptyArray()
                var focusView: View? = null
                var imm: InputMethodManager?
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK is handled; a cancelled or failed scan leaves every field and
                    // the focus unchanged.
                    val data = activityResult.data

                    val extraCardNumber = data?.getStringExtra("extra_card_number")
                    val extraMonth = data?.getStringExtra("extra_expiry_month")
                    val extraYear = data?.getStringExtra("extra_expiry_year")
                    // The number is split only when it is exactly 16 characters. For
                    // "1234567812345678" the groups are "1234", "5678", "1234", "5678", written in
                    // that order to cardInput, installmentInput, idInput and birthInput. Any other
                    // length leaves those four fields as they were, while month and year are still
                    // applied below.
                    if (extraCardNumber != null && extraCardNumber.isNotEmpty() && extraCardNumber.length == 16) {
                        // 카드번호 분리 처리 (16자리 → 4자리씩)
                        val card1 = extraCardNumber.substring(0, 4)
                        val card2 = extraCardNumber.substring(4, 8)
                        val card3 = extraCardNumber.substring(8, 12)
                        val card4 = extraCardNumber.substring(12, 16)

                        fragment.cardInput?.setText(card1)
                        fragment.installmentInput?.setText(card2)
                        fragment.idInput?.setText(card3)
                        fragment.birthInput?.setText(card4)
                    }

                    // Month and year are each written only when present and non-empty, so a scan
                    // that returns just one of them keeps the other field's current text.
                    if (extraMonth != null && extraMonth.isNotEmpty()) {
                        fragment.phoneInput?.setText(extraMonth)
                    }

                    if (extraYear != null && extraYear.isNotEmpty()) {
                        fragment.passwordInput?.setText(extraYear)
                    }

                    // The fields are checked in array order, amountInput before memoInput, and
                    // focus goes to the first one whose text is null, empty or whitespace only.
                    edittexts = arrayOf(fragment.amountInput!!, fragment.memoInput!!)
                    focusView = edittexts.firstOrNull {
                        it.text.isNullOrBlank()
                    }

                    if (focusView != null) {
                        // memoInput is clicked rather than focused, so whatever its click handler
                        // does runs instead of the soft keyboard being opened here.
                        if (focusView == fragment.memoInput) {
                            focusView.performClick()
                        } else {
                            focusView.requestFocus()
                            // A detached fragment has a null context, and then imm is null and no
                            // keyboard is shown, although the field still requests focus.
                            imm = fragment.context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
                        }
                    } else {
                        // When amount and memo are both filled, the focus is cleared from
                        // passwordInput.
                        fragment.passwordInput?.clearFocus()
                    }
                }
            }

            1 -> {
                val isGranted = result as Boolean
                // The deferred action is taken out of timerJob and the field is nulled before
                // anything else, so it runs at most once and a later permission result cannot
                // replay it.
                val pendingAction = fragment.timerJob
                fragment.timerJob = null
                if (isGranted) {
                    pendingAction?.invoke()
                } else {
                    val context: Activity? = fragment.activity
                    // showRationale picks which popup is shown below; with no attached Activity it
                    // is false.
                    val showRationale = if (context != null) {
                        // 거부 시 요청권한 표시 여부
                        val permission = Manifest.permission.CAMERA
                        val sdkInt = Build.VERSION.SDK_INT
                        if (sdkInt >= 33 || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
                            // On SDK level 31 the rationale flag is read by calling the
                            // PackageManager method of that name through reflection. If the method
                            // is missing, throws, or cannot be accessed, the Activity's own
                            // shouldShowRequestPermissionRationale is used instead. All other
                            // levels call the Activity method directly.
                            if (sdkInt >= 32) {
                                context.shouldShowRequestPermissionRationale(permission)
                            } else if (sdkInt == 31) {
                                var showRationale = false
                                try {
                                    val packageManager: PackageManager = context.application.packageManager
                                    val method = PackageManager::class.java.getMethod(
                                        "shouldShowRequestPermissionRationale", *arrayOf<Class<out Any?>>(String::class.java)
                                    )
                                    showRationale = method.invoke(packageManager, *arrayOf<Any?>(permission)) as Boolean
                                } catch (e: NoSuchMethodException) {
                                    showRationale = context.shouldShowRequestPermissionRationale(permission)
                                } catch (e: InvocationTargetException) {
                                    showRationale = context.shouldShowRequestPermissionRationale(permission)
                                } catch (e: IllegalAccessException) {
                                    showRationale = context.shouldShowRequestPermissionRationale(permission)
                                }
                                showRationale
                            } else {
                                context.shouldShowRequestPermissionRationale(permission)
                            }
                        } else {
                            false
                        }
                    } else false

                    // When the host is not a CustomActivity, a denial shows no popup at all.
                    val dialog = fragment.activity as? CustomActivity
                    if (dialog != null) {
                        // When the rationale may be shown, a notice without callback is enough.
                        // Otherwise the longer message pointing to settings is shown with refresh
                        // set and a PermissionCallback for index 1.
                        if (showRationale) {
                            val message = "${fragment.featureName} 기능을 쓰려면 카메라 권한이 필요합니다."
                            dialog.showPopup(message, fragment.getString(R.string.notice), true, false, null)
                        } else {
                            val message = "카메라 권한이 꺼져 있어 ${fragment.featureName} 기능을 쓸 수 없습니다.\n설정에서 카메라 권한을 허용해 주세요."
                            dialog.showPopup(message, fragment.getString(R.string.notice), true, true, PermissionCallback(fragment, 1))
                        }
                    }
                }
            }

            2 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val approvalNo: String? = activityResult.data?.getStringExtra("result")
                    // A RESULT_OK result without a "result" extra is ignored without any message.
                    if (approvalNo != null) {
                        AppLogger.logger.info("BARCODESCAN.결과: $approvalNo")
                        // In cancel mode the scanned value is only logged; startKovanPaymentCancel
                        // gets nothing from it.
                        if (fragment.isCancelMode) {
                            fragment.startKovanPaymentCancel()
                        } else {
                            // 일반 결제 분기
                            // 총금액/부가세 계산
                            val distributed = AmountCalculator.calculate(
                                fragment.amountDigits.toDouble()
                            )
                            val itot = (distributed.getValue("totamt") as Number).toDouble().toInt()
                            val ivat = (distributed.getValue("vatamt") as Number).toDouble().toInt()
                            // The amount sent is the total minus VAT, zero-padded to nine
                            // characters. With totamt 11000 and vatamt 1000 this gives payAmt
                            // "000010000", vatStr "000001000" and svcAmt "000000000". padStart
                            // never shortens, so a value longer than nine digits passes through
                            // unchanged.
                            val payAmt = (itot - ivat).toString().padStart(9, '0')
                            val vatStr = ivat.toString().padStart(9, '0')
                            val svcAmt = "0".padStart(9, '0')
                            // The scanned barcode value goes to the approval request as
                            // qrCodeData. Add amount, installment and transaction media are left
                            // empty.
                            val intent = IntentRouter.buildApprovalIntent(
                                "Q0",
                                "00",
                                payAmt,
                                "",
                                "",
                                "",
                                vatStr,
                                svcAmt,
                                approvalNo,
                                1024
                            )
                        fragment.vanTran = "Q0"
                        // The launch result returns to whichever PaymentResultHandler is
                        // registered for kovanLauncher, not to this branch.
                        try {
                            fragment.kovanLauncher.launch(intent)
                        } catch (e1: ActivityNotFoundException) {
                            // 실행할 앱이 없으면 사용자 알림만 표시한다.
                            val basePopup = fragment.activity as CustomActivity
                            // This popup is shown with an empty title, unlike the error popups of
                            // the later branches.
                            val message = fragment.getString(R.string.cant_find_app_kovanandvpos)
                            basePopup.showPopup(message, "", true, false, null)
                        }
                        }
                    }
                }
            }

            3 -> {
                val activityResult = result as ActivityResult
                AppLog.logIntent(
                    activityResult.data,
                    "결과(kovanLauncher) resultCode=${activityResult.resultCode}"
                )
                // resultCode 0 is Activity.RESULT_CANCELED. Only the combination of that code with
                // no data is ignored silently; a cancel that carries data falls to the error
                // branch below.
                if ((activityResult.resultCode == 0) && (activityResult.data == null)) {
                    // 결과 없이 종료된 경우 처리하지 않는다.
                } else if ((activityResult.resultCode == 1) && activityResult.data != null) {
                    // Success here is resultCode 1, which is Activity.RESULT_FIRST_USER, not
                    // RESULT_OK. The rtn_byActive extra then chooses the handling, and any value
                    // other than the two compared here is dropped without a log or popup.
                    val rtnByActive = activityResult.data?.getStringExtra("rtn_byActive")
                    if (rtnByActive == "OutSideAppr") {
                        try {
                            // Any exception from handleCardResponse is caught so that a response
                            // that fails to parse becomes a popup instead of a crash. The popup
                            // asks the user to check the terminal screen and the receipt directly.
                            fragment.handleCardResponse(activityResult.data!!)
                        } catch (e: Exception) {
                            AppLogger.logger.error(e, "[VPOS] 신용카드 응답 파싱 오류")
                            val basePopup = fragment.activity as CustomActivity
                            basePopup.showPopup("결제 응답 처리 중 오류가 발생했습니다.\nVAN 단말기 화면과 영수증을 직접 확인해 주세요.", fragment.getString(R.string.error), true, false, null)
                        }
                    } else if (rtnByActive == "OutSideBillPrinter") {
                        // For "OutSideBillPrinter" the response is only logged, and nothing is
                        // shown to the user.
                        val resultString = "rtn_byActive : $rtnByActive" + "\nrtn_Response : ${activityResult.data?.getStringExtra("rtn_Response")}"
                        AppLogger.logger.info("resultString: $resultString")
                    }
                } else {
                    // Every result not matched above lands here, including RESULT_OK (-1), code 0
                    // with data, and code 1 without data.
                    var message = ""
                    if (activityResult.data != null) {
                        try {
                            // Both extras are forced with !!, so a missing rtn_LEDCode or
                            // rtn_ServerMsg1 throws a NullPointerException. The catch then logs it
                            // and leaves message empty.
                            val ledCode = activityResult.data!!.getStringExtra("rtn_LEDCode")!!
                            AppLogger.logger.info("rtn_LEDCode: $ledCode")
                            val serverMsg1 = activityResult.data!!.getStringExtra("rtn_ServerMsg1")!!
                            AppLogger.logger.info("rtn_ServerMsg1: $serverMsg1")
                            // For rtn_LEDCode "A1" and rtn_ServerMsg1 "X" the popup text becomes
                            // "[A1] X".
                            message = "[$ledCode] $serverMsg1"
                            AppLogger.logger.info("[VPOS] 신용카드.승인/취소.거절/오류: $message")
                        } catch (e: Exception) {
                            AppLogger.logger.info("[VPOS] 신용카드.승인/취소.거절/오류: I: $e")
                        }
                    } else {
                        AppLogger.logger.info("[VPOS] 신용카드.승인/취소.거절/오류: II")
                    }
                    // An empty message, from missing data or a failed extra read, is replaced with
                    // the fixed [9999] text, so the error popup never appears blank.
                    message = message.ifEmpty { "[9999]: 신용카드 결제승인 요청 오류" }
                    val basePopup = fragment.activity as CustomActivity
                    basePopup.showPopup(message, fragment.getString(R.string.error), true, false, null)
                }
            }

            4 -> {
                val activityResult = result as ActivityResult
                AppLog.logIntent(
                    activityResult.data,
                    "결과(kovanCashLauncher) resultCode=${activityResult.resultCode}"
                )
                // Same result-code rules as the card branch: code 0 with no data is ignored, code
                // 1 with data is dispatched on rtn_byActive, and everything else is an error.
                if ((activityResult.resultCode == 0) && (activityResult.data == null)) {
                    // 결과 없이 종료된 경우 처리하지 않는다.
                } else if ((activityResult.resultCode == 1) && activityResult.data != null) {
                    val rtnByActive = activityResult.data?.getStringExtra("rtn_byActive")
                    if (rtnByActive == "OutSideAppr") {
                        try {
                            // Exceptions from handleCashReceiptResponse are caught and shown as
                            // the same generic popup used for card responses.
                            fragment.handleCashReceiptResponse(activityResult.data!!)
                        } catch (e: Exception) {
                            AppLogger.logger.error(e, "[VPOS] 현금영수증 응답 파싱 오류")
                            val basePopup = fragment.activity as CustomActivity
                            basePopup.showPopup("결제 응답 처리 중 오류가 발생했습니다.\nVAN 단말기 화면과 영수증을 직접 확인해 주세요.", fragment.getString(R.string.error), true, false, null)
                        }
                    } else if (rtnByActive == "OutSideBillPrinter") {
                        val resultString = "rtn_byActive : $rtnByActive" + "\nrtn_Response : ${activityResult.data?.getStringExtra("rtn_Response")}"
                        AppLogger.logger.info("resultString: $resultString")
                    }
                } else {
                    // Unlike the card branch, the two extras are not logged one by one here, only
                    // the combined message.
                    var message = ""
                    if (activityResult.data != null) {
                        try {
                            // A missing extra throws through !!, and the catch leaves message
                            // empty for the [9999] fallback.
                            val ledCode = activityResult.data!!.getStringExtra("rtn_LEDCode")!!
                            val serverMsg1 = activityResult.data!!.getStringExtra("rtn_ServerMsg1")!!
                            message = "[$ledCode] $serverMsg1"
                            AppLogger.logger.info("[VPOS] 현금영수증.승인/취소.거절/오류: $message")
                        } catch (e: Exception) {
                            AppLogger.logger.info("[VPOS] 현금영수증.승인/취소.거절/오류: I: $e")
                        }
                    } else {
                        AppLogger.logger.info("[VPOS] 현금영수증.승인/취소.거절/오류: II")
                    }
                    // The fallback text names the cash receipt request, so the user can tell which
                    // flow failed.
                    message = message.ifEmpty { "[9999]: 현금영수증 결제승인 요청 오류" }
                    val basePopup = fragment.activity as CustomActivity
                    basePopup.showPopup(message, fragment.getString(R.string.error), true, false, null)
                }
            }

            else -> {
                // Every caseIndex not matched above ends here and is treated as an easy-pay
                // result, with the same result-code rules as cases 3 and 4.
                val activityResult = result as ActivityResult
                AppLog.logIntent(
                    activityResult.data,
                    "결과(kovanAppLauncher) resultCode=${activityResult.resultCode}"
                )
                if ((activityResult.resultCode == 0) && (activityResult.data == null)) {
                    // 결과 없이 종료된 경우 처리하지 않는다.
                } else if ((activityResult.resultCode == 1) && activityResult.data != null) {
                    // Only "OutSideAppr" reaches handleEasyPayResponse, and "OutSideBillPrinter"
                    // is only logged.
                    val rtnByActive = activityResult.data?.getStringExtra("rtn_byActive")
                    if (rtnByActive == "OutSideAppr") {
                        try {
                            fragment.handleEasyPayResponse(activityResult.data!!)
                        } catch (e: Exception) {
                            AppLogger.logger.error(e, "[VPOS] 통합페이 응답 파싱 오류")
                            val basePopup = fragment.activity as CustomActivity
                            basePopup.showPopup("결제 응답 처리 중 오류가 발생했습니다.\nVAN 단말기 화면과 영수증을 직접 확인해 주세요.", fragment.getString(R.string.error), true, false, null)
                        }
                    } else if (rtnByActive == "OutSideBillPrinter") {
                        val resultString = "rtn_byActive : $rtnByActive" + "\nrtn_Response : ${activityResult.data?.getStringExtra("rtn_Response")}"
                        AppLogger.logger.info("resultString: $resultString")
                    }
                } else {
                    // An error message is built as in the other payment branches, from rtn_LEDCode
                    // and rtn_ServerMsg1.
                    var message = ""
                    if (activityResult.data != null) {
                        try {
                            val ledCode = activityResult.data!!.getStringExtra("rtn_LEDCode")!!
                            val serverMsg1 = activityResult.data!!.getStringExtra("rtn_ServerMsg1")!!
                            message = "[$ledCode] $serverMsg1"
                            AppLogger.logger.info("[VPOS] 간편결제.승인/취소.거절/오류: $message")
                        } catch (e: Exception) {
                            AppLogger.logger.info("[VPOS] 간편결제.승인/취소.거절/오류: I: $e")
                        }
                    } else {
                        AppLogger.logger.info("[VPOS] 간편결제.승인/취소.거절/오류: II")
                    }
                    // If the extras were absent or unreadable, the easy-pay [9999] text is shown
                    // in the error popup.
                    message = message.ifEmpty { "[9999]: 간편결제 결제승인 요청 오류" }
                    val basePopup = fragment.activity as CustomActivity
                    basePopup.showPopup(message, fragment.getString(R.string.error), true, false, null)
                }
            }
        }
    }
}
