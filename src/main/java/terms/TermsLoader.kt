/*
 * Loads what the terms-and-policies screen shows, picked by mode. Mode 0: the terms list
 * (PortalApi.getTermsList) goes to TermsPoliciesActivity.populateTerms; a failed load shows the
 * list's "cannot load" row. Mode 1: the company info (PortalApi.getCompanyInfo) fills the company
 * rows (name, CEO, business number, address; blank values show as unregistered), the customer
 * centre's phone and hours, whose call button opens the dialer (TermsCallbackDispatcher mode 0),
 * and the copyright line; a failed load leaves the layout's defaults. Both are logged on failure,
 * and neither touches a screen whose binding is gone.
 */
package terms

import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.TermsPoliciesActivity
import util.ClickBinder
import android.view.View
import ui.TermsCallbackDispatcher

class TermsLoader(
    private val activity: TermsPoliciesActivity,
    private val mode: Int,
) {

    suspend fun load() {
        when (mode) {
            0 -> when (val result = PortalApi.getTermsList()) {
                is ApiSuccess -> {
                    if (activity.binding == null) return
                    TermsPoliciesActivity.populateTerms(activity, result.value.terms)
                }
                is Failure -> {
                    AppLogger.error("[Terms] 약관 목록 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
                    if (activity.binding == null) return
                    TermsPoliciesActivity.populateTerms(activity, emptyList<Any>())
                }
            }
            else -> when (val result = PortalApi.getCompanyInfo()) {
                is ApiSuccess -> {
                    val binding = activity.binding ?: return
                    val info = result.value
                    binding.llCompanyRows.removeAllViews()
                    activity.addInfoRow(binding.llCompanyRows, "상호", info.companyName)
                    activity.addInfoRow(binding.llCompanyRows, "대표자", info.ceoName)
                    activity.addInfoRow(binding.llCompanyRows, "사업자번호", info.businessNo)
                    activity.addInfoRow(binding.llCompanyRows, "주소", info.address)
                    val center = info.customerCenter
                    val phone = center?.phone
                    if (!phone.isNullOrBlank()) {
                        binding.tvCsPhone.text = phone
                        ClickBinder.bind(activity.findViewById<View>(R.id.tv_cs_call)) { TermsCallbackDispatcher(activity, 0, phone).invoke(it) }
                    }
                    if (!center?.hours.isNullOrBlank()) binding.tvCsHours.text = center?.hours
                    if (!info.copyright.isNullOrBlank()) binding.tvCopyright.text = info.copyright
                }
                is Failure -> AppLogger.error("[Terms] 회사 정보 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
            }
        }
    }
}
