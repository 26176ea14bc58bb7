/*
 * Sends the given day log files one at a time on the IO dispatcher and stops at the first failure.
 * It then writes a count summary to the app log, hides the loading dialog and shows a popup whose
 * text depends on the kind of failure.
 */
package app.payment

import api.ApiResult
import api.ApiSuccess
import api.Failure
import api.PortalApi
import base.BaseDialogActivity
import app.log.AppLog
import app.log.DayFile
import app.log.ResponseMapper
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.IOException

suspend fun uploadLogs(
    items: ArrayList<DayFile>,
    uploader: BaseDialogActivity,
    owner: SettingFragment,
) {
    // Counts the files sent before the stop. The failure variable keeps only the first failure.
    var sentOk = 0
    var failure: Failure? = null

    for (file in items) {
        val appName = ResponseMapper.appName
        // IO 에서 순차 처리, 첫 실패에서 중단
        when (val result = withContext(Dispatchers.IO) { PortalApi.uploadLogFile(file) }) {
            is ApiSuccess -> sentOk++
            is Failure -> { failure = result; break }
        }
    }

    // 최종 결과 로깅
    val summary = if (failure != null) {
        "실패 http=" + failure.httpStatus + " " + (failure.problem?.errorCode ?: "")
    } else {
        "완료"
    }
    AppLog.log(
        "LOG",
        "전송 $sentOk/${items.size}건 $summary",
    )

    // Runs before the binding check, so the loading dialog is always dismissed.
    BaseDialogActivity.hideLoading()
    // UI 미초기화면 최종 결과 표시 생략
    if (owner.binding == null) return

    val message: String = if (failure == null) {
        "로그 ${sentOk}건을 보냈습니다."
    } else {
        val p = failure.problem
        val http = failure.httpStatus
        // Checks go in order: 404 first, then 413 only without a server detail. For example, 3
        // files with a network failure on the second give the network message plus "1 of 3 sent".
        when {
            http == 404 -> "서버에 로그 받기 기능이 아직 준비되지 않았습니다."
            http == 413 && p?.detail == null -> "파일이 너무 커서 보낼 수 없습니다."
            // 오프라인/네트워크 단절
            failure.isNetworkFailure() ->
                "네트워크 연결을 확인한 뒤 다시 시도해 주세요." +
                    (if (sentOk > 0) "\n(${items.size}건 중 ${sentOk}건은 보냈습니다)" else "")
            // 그 밖의 처리 오류
            else ->
                (p?.detail ?: "로그를 보내지 못했습니다. ($http)") +
                    (if (sentOk > 0) "\n(${items.size}건 중 ${sentOk}건은 보냈습니다)" else "")
        }
    }
    uploader.showPopup(message, owner.getString(R.string.notice), true, false, null)
}

/**
 * Sends one day's log file to the log server (`{authsiteurl}data/appLogUpload.data`, the host the
 * version check uses) through the API client, as the body of a POST with the file name and the app
 * name as query parameters; blocking, so callers run it on the IO dispatcher. Any 2xx is success;
 * an error answer carries its status and problem, and a request that gets no answer is a network
 * failure (status -1).
 */
fun PortalApi.uploadLogFile(file: DayFile): ApiResult<*> {
    val authSiteUrl = App.prefs!!.getString("authsiteurl", "https://auth.paygate.example/")!!
    val url = "${authSiteUrl}data/appLogUpload.data".toHttpUrl().newBuilder()
        .addQueryParameter("fileName", file.file.name)
        .addQueryParameter("appName", ResponseMapper.appName)
        .build()
    val request = Request.Builder()
        .url(url)
        .header("X-File-Name", file.file.name)
        .post(file.file.asRequestBody("text/plain; charset=utf-8".toMediaType()))
        .build()
    return try {
        ResponseMapper.execute(request)
    } catch (e: IOException) {
        Failure(-1, null, e)
    }
}
