/*
 * Asks the portal to revoke an SMS payment request, works out its final status, then closes the
 * confirming dialog and shows a notice popup for that status. If the revoke response is not yet
 * final, the status is polled again through pollCancelStatus, and the revoke response is kept if
 * polling returns null. Every branch, on success or failure, dismisses the confirming dialog
 * before showing a popup. A popup appears only when the fragment's activity is a
 * BaseDialogActivity.
 */
package app.payment

import action.PaymentCompletionAction
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.sfinpay.R
import logging.AppLogger as logger
import base.BaseDialogActivity

suspend fun smsRevokeCheck(requestKey: String, viewModel: PaymentFragment) {
        // A new request key tagged "revoke" is generated for the revoke call itself, separate from
        // requestKey, which identifies the SMS request being revoked.
        val revokeResult = PortalApi.revokePaymentRequest(requestKey, viewModel.generateRequestKey("revoke"))
        when (revokeResult) {
            is ApiSuccess -> {
                val data = revokeResult.value
                // 아직 최종 상태가 아니면 취소 상태를 다시 조회
                val finalData = if (data.requestStatus !in viewModel.completedStatuses) {
                    // If polling returns null, the revoke response is kept, so the branches below
                    // always have a status to inspect.
                    viewModel.pollCancelStatus(requestKey) ?: data
                } else {
                    data
                }
                // The dialog is dismissed before any popup in both outcomes, so the two never show
                // at the same time.
                viewModel.dismissConfirmingDialog()
                // 사용자에게 결과 안내(최종 상태별로 분기)
                val afterPayment = finalData.payment
                // Cases are checked in order, so a COMPLETED status without an APPROVED payment
                // skips the second case and ends up in the pending or catch-all branch.
                when {
                    finalData.requestStatus == "REVOKED" -> {
                        // 최종 취소된 경우
                        logger.info("SMS 링크 폐기 확인됨: requestKey=${finalData.requestKey}")
                        val dialog = viewModel.activity as? BaseDialogActivity
                        dialog?.showPopup("SMS 결제 요청을 취소했습니다.", viewModel.getString(R.string.notice), true)
                    }
                    finalData.requestStatus == "COMPLETED" && afterPayment?.status == "APPROVED" -> {
                        // 취소 중 결제가 완료된 경우
                        logger.warn("SMS 취소 요청과 결제 완료가 경합해서 결제가 먼저 확정됨: requestKey=${finalData.requestKey}")
                        // 결제 완료 화면으로 안내
                        val merchantAppId = viewModel.selectedMerchantAppId ?: viewModel.keyInRequestCode
                        val dialog = viewModel.activity as? BaseDialogActivity
                        dialog?.showPopup("취소 요청 중 결제가 먼저 완료되었습니다. 결제완료 화면으로 이동합니다.", viewModel.getString(R.string.notice), true, false, PaymentCompletionAction(merchantAppId, 7, viewModel, finalData))
                    }
                    finalData.requestStatus in viewModel.pendingStatuses -> {
                        // 아직 보류 중
                        val dialog = viewModel.activity as? BaseDialogActivity
                        dialog?.showPopup("취소 처리 확인이 필요합니다. 잠시 후 거래내역에서 다시 확인해주세요.", viewModel.getString(R.string.notice), true)
                    }
                    else -> {
                        // 기타 상태 이상값 처리
                        val dialog = viewModel.activity as? BaseDialogActivity
                        dialog?.showPopup("취소 처리 결과를 확인해주세요. (상태: ${finalData.requestStatus})", viewModel.getString(R.string.notice), true)
                    }
                }
            }
            is Failure -> {
                viewModel.dismissConfirmingDialog()
                val problem = revokeResult.problem
                // problem may be null, so the error code is parsed from a possibly null raw value
                // and the popup falls back to a fixed message.
                val errorCode = PaymentErrorCode.fromRaw(problem?.errorCode)
                val message = problem?.detail
                logger.warn("SMS 링크 폐기 실패: $errorCode $message")
                // Show an error popup
                val dialog = viewModel.activity as? BaseDialogActivity
                dialog?.showPopup(problem?.detail ?: "취소 요청에 실패했습니다.", viewModel.getString(R.string.error), true)
            }
        }
    }
