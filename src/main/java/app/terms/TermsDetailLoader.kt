/*
 * The terms viewer's two start-up jobs (launched by TermsDetailActivity.onCreate). loadDocument
 * fetches the document of a terms type (PortalApi.getTermsDetail), parses its HTML
 * (TermsParser), fills the title, the effective date and version, and the introduction, then
 * renders the sections; a failed load shows a message in the body instead. The loading overlay
 * is hidden either way. watchSearchField shows the search field's clear button only while the
 * field holds text.
 */
package app.terms

import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.sfinpay.activity.TermsDetailActivity
import base.BaseDialogActivity
import ui.ViewVisibilityWatcher

object TermsDetailLoader {

    @JvmStatic
    suspend fun loadDocument(termsType: String, activity: TermsDetailActivity) {
        val result = PortalApi.getTermsDetail(termsType)
        BaseDialogActivity.hideLoading()
        val binding = activity.binding ?: return
        when (result) {
            is ApiSuccess -> {
                val detail = result.value
                val document = TermsParser.parse(detail.content.orEmpty())
                activity.document = document
                binding.tvDocTitle.text = document.title ?: detail.title
                binding.tvMetaEffective.text = "시행일 ${detail.effectiveDate.orEmpty()}"
                binding.tvMetaExtra.text = detail.version.orEmpty()
                binding.llIntro.removeAllViews()
                activity.renderer.renderBlocks(binding.llIntro, document.intro as List<*>, 8)
                activity.renderSections()
            }
            is Failure -> {
                AppLogger.error("[Terms] 약관 조회 실패($termsType): ${result.authErrorCode} ${result.problem?.detail}")
                activity.showEmptyMessage("약관 내용을 불러올 수 없습니다.")
            }
        }
    }

    @JvmStatic
    suspend fun watchSearchField(activity: TermsDetailActivity) {
        val binding = activity.binding ?: return
        binding.etSearch.addTextChangedListener(ViewVisibilityWatcher(binding.btnClearSearch, 0))
    }
}
