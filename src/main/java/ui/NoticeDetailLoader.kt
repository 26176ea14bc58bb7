/*
 * Fetches one notice's detail through PortalApi and writes the result into the activity adapter's
 * row at the fixed position. On success the HTML body is converted to trimmed plain text. On
 * failure it logs the auth error code and problem detail, then shows a fallback message.
 */
package ui

import android.text.Html
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.NoticeDetailData
import app.sfin.sfinpay.activity.NoticeQnaActivity
import logging.AppLogger

// Loads a notice's body and puts its plain text into the adapter row at the given position.
class NoticeDetailLoader(
    private val noticeId: Long,
    private val activity: NoticeQnaActivity,
    private val position: Int
) {

    suspend fun load() {
        when (val r = PortalApi.getNoticeDetail(noticeId)) {
            is ApiSuccess -> {
                // A null body becomes an empty string, so the row is updated with blank text.
                val content = (r.value as NoticeDetailData).content ?: ""
                val plain = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT).toString().trim()
                activity.adapter.updateContent(position, plain)
            }
            is Failure -> {
                AppLogger.error("공지 상세 조회 실패: ${r.authErrorCode} ${r.problem?.detail}")
                activity.adapter.updateContent(position, "내용을 불러올 수 없습니다.")
            }
        }
    }
}
