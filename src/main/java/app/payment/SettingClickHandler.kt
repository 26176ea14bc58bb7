/*
 * Serves as the click callback for settings rows. The class implements (Any?) -> Any, and the
 * branch fixed at construction picks the action, so each row gets its own instance. Most branches
 * log the tap and start an activity from the owning SettingsFragment. The others copy the FCM
 * token, request a version check through the host BaseDialogActivity, offer a picker for sending
 * daily logs, or ask the user to confirm logout. The owner's isLoading flag keeps version-check
 * requests from overlapping, and every path returns Unit.
 */
package app.payment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.log.AppLog
import app.log.DayFile
import logging.AppLogger
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.MerchantInfoActivity
import app.sfin.sfinpay.activity.NoticeQnaActivity
import app.sfin.sfinpay.activity.TermsPoliciesActivity
import app.sfin.sfinpay.activity.VanHistoryActivity
import app.sfin.sfinpay.application.App
import y4.ExceededDialogCallback
import callback.ResponseCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.FuelClient
import base.BaseDialogActivity

class SettingClickHandler(
    private val owner: SettingFragment,
    private val branch: Int,
) : (Any?) -> Any {
    /**
     * v is read only in branch 0, where it must be the token string or null; all other branches
     * ignore it.
     */
    override fun invoke(v: Any?): Any {
        when (branch) {
            0 -> {
                // FCM 토큰을 클립보드로 복사한다.
                val token = v as String?
                val ctx = owner.context
                // Without a context the fragment is detached, so nothing is copied and no toast is
                // shown.
                if (token == null) {
                    if (ctx != null) Toast.makeText(ctx, "FCM 토큰을 받지 못했습니다", Toast.LENGTH_SHORT).show()
                } else {
                    if (ctx != null) {
                        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setPrimaryClip(ClipData.newPlainText("FCM token", token))
                        Toast.makeText(ctx, "FCM 토큰을 복사했습니다", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> {
                AppLogger.info("[Setting] 가맹점/영업대행사 정보 클릭")
                owner.startActivity(Intent(owner.requireContext(), MerchantInfoActivity::class.java))
            }
            2 -> {
                AppLogger.info("[Setting] 결제 내역 조회 클릭")
                owner.startActivity(Intent(owner.requireContext(), VanHistoryActivity::class.java))
            }
            3 -> {
                AppLogger.info("[Setting] 공지사항 클릭")
                val intent = Intent(owner.requireContext(), NoticeQnaActivity::class.java).apply {
                    putExtra("EXTRA_TYPE", "notice")
                }
                owner.startActivity(intent)
            }
            4 -> {
                AppLogger.info("[Setting] Q&A 클릭")
                val intent = Intent(owner.requireContext(), NoticeQnaActivity::class.java).apply {
                    putExtra("EXTRA_TYPE", "qna")
                }
                owner.startActivity(intent)
            }
            5 -> {
                AppLogger.info("[Setting] 약관/정책 클릭")
                owner.startActivity(Intent(owner.requireContext(), TermsPoliciesActivity::class.java))
            }
            6 -> {
                AppLogger.info("[Setting] 앱 관리 클릭")
                // 진행 중인 요청이 없을 때만 앱 버전 확인을 요청한다.
                val dialogActivity = owner.activity as? BaseDialogActivity ?: return Unit
                // isLoading is set before the request starts, so a second tap while that request
                // is pending returns at once, and the loading view stays up.
                if (owner.isLoading) return Unit
                owner.isLoading = true
                dialogActivity.showLoading()
                val authSiteUrl = App.prefs!!.getString("authsiteurl", "https://auth.paygate.example/")!!
                val serviceURL = "${authSiteUrl}data/posmVersionCheck.data" +
                    "?appid=YOUR_APP_ID&lang=ko&version=${owner.appVersion()}"
                // Errors raised while building or enqueuing the request go to the activity's
                // failure handler with the same "SETTING_VERSIONCK" tag the callback uses, so both
                // outcomes arrive under one request name.
                try {
                    val client = FuelClient.manager().get(serviceURL)
                        .timeout(5000)
                        .timeoutRead(5000)
                    client.responseString(
                        ResponseCallback(serviceURL, dialogActivity, "SETTING_VERSIONCK", 1)
                    )
                } catch (e: Exception) {
                    dialogActivity.onRequestFailed(0, e.toString(), "SETTING_VERSIONCK")
                }
            }
            7 -> {
                val dialogActivity = owner.activity as? BaseDialogActivity ?: return Unit
                // Nothing is offered when there are no log files; a notice popup without a
                // callback is shown instead.
                val dayFiles = AppLog.listLogFiles() as List<DayFile>
                if (dayFiles.isEmpty()) {
                    dialogActivity.showPopup("보낼 로그가 없습니다.", owner.getString(R.string.notice), true, false, null)
                } else {
                    // Today's date is formatted the same way as the log dates, so the matching
                    // entry can be marked as today.
                    val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                        .format(java.util.Date())
                    val items = dayFiles.map { df ->
                        val m = df.date.substring(4, 6).toInt()
                        val d = df.date.takeLast(2).toInt()
                        // Files of 1 MB or more show one decimal, so 1572864 bytes gives 1.5MB.
                        // Smaller files round up to whole KB, so 1500 bytes gives (1500+1023)/1024
                        // = 2KB, and an empty file shows 0KB.
                        val sizeStr = if (df.file.length() >= 1024 * 1024) {
                            "%.1fMB".format(java.util.Locale.KOREA, df.file.length() / 1024.0 / 1024.0)
                        } else {
                            "${(df.file.length() + 1023) / 1024}KB"
                        }
                        "${m}월 ${d}일" + (if (df.date == today) " (오늘)" else "") + " · $sizeStr"
                    }
                    // 다중 선택 — 첫 항목(가장 최근 로그)만 기본 체크.
                    val defaultChecked = BooleanArray(dayFiles.size) { it == 0 }
                    // The positive listener gets the file list, the owner and the same checked
                    // array the choice list edits, so it sees the user's final selection.
                    MaterialAlertDialogBuilder(owner.requireContext())
                        .setTitle("보낼 날짜를 고르세요")
                        // 체크 상태는 defaultChecked 배열에 반영된다.
                        .setMultiChoiceItems(items.toTypedArray(), defaultChecked, MultiChoiceListener(defaultChecked))
                        .setNegativeButton("취소", null)
                        .setPositiveButton("전송", ItemSelectListener(dayFiles, owner, defaultChecked))
                        .create()
                        .show()
                }
            }
            else -> {
                // Any branch value outside 0 to 7 lands here and shows a two-button confirmation
                // popup through the host activity.
                AppLogger.info("[Setting] 로그아웃 클릭")
                val dialogActivity = owner.activity as? BaseDialogActivity ?: return Unit
                dialogActivity.showPopup(
                    "로그아웃 하시겠습니까?",
                    owner.getString(R.string.notice),
                    true, true,
                    ExceededDialogCallback(26, owner)
                )
            }
        }
        // The result is always Unit; the Any return type only satisfies the function type.
        return Unit
    }
}
