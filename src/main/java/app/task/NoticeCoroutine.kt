/*
 * Coroutine block that the notices screen launches on its lifecycle scope, picked by kind (the
 * header action of ui/NoticeQnaActionHandler, mode 1, passes 14). Kind 14 is "모두 읽음": every
 * notice on the screen is marked read at once (NoticeQnaActivity.markAllNoticeAsRead), then the
 * portal is told that notices and Q&A were checked now (settings-badges/read), so its notice badge
 * counts only what comes after; a failed report is logged and the screen stays as marked.
 */
package app.task

import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.sfinpay.activity.NoticeQnaActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class NoticeCoroutine(
    private val owner: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> markAllRead(owner as NoticeQnaActivity)
            else -> throw IllegalArgumentException("unknown coroutine kind $kind")
        }
    }

    private suspend fun markAllRead(activity: NoticeQnaActivity) {
        activity.markAllNoticeAsRead()
        val result = PortalApi.markSettingsBadgesRead()
        if (result is Failure) {
            AppLogger.error("[NoticeQna] 모두 읽음 반영 실패: ${result.authErrorCode} ${result.problem?.detail}")
        }
    }
}
