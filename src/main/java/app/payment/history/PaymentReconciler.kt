/*
 * Checks stored payment records that are still waiting for an outcome against the backend, and
 * rewrites the ones the server reports as finished. reconcilePending runs under a mutex and skips
 * the run when no refresh token is stored. It fetches each record by requestKey through PortalApi
 * and passes each successful response to updatePendingRecord, which rewrites the whole history
 * list inside PaymentHistoryStore.lock. When at least one record changed, a Unit signal goes out
 * on resultFlow, and formatApprovedAt separately turns a payment's completion time into display
 * text.
 */
package app.payment.history

import android.util.Log
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.history.PaymentRecord
import app.sfin.common.network.dto.PaymentRequestData
import auth.AuthStore
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLogger
import common.DateParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * [PaymentHistoryStore]의 PENDING 레코드를 백엔드와 대조해 갱신한다.
 *
 * 동시 진입 가드: [mutex] 로 직렬화.
 */
object PaymentReconciler {
    /**
     * Serializes whole reconcile runs, so a second caller suspends until the first has finished
     * fetching and rewriting records.
     */
    private val mutex = Mutex()

    /**
     * With no replay, only collectors active at emit time see a signal, and the single DROP_OLDEST
     * slot means tryEmit never fails.
     */
    private val _resultChannel = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * The signal carries no count, only that one or more records changed during a run.
     */
    val resultFlow: SharedFlow<Unit> = _resultChannel.asSharedFlow()

    /** 서버가 종료 확정한 requestStatus. 이 중 하나면 PENDING 에서 즉시 확정 처리. */
    private val TERMINAL_STATUSES = setOf(
        "COMPLETED", "REVOKED", "EXPIRED", "RECONCILE_REQUIRED", "MANUAL_ACTION_REQUIRED",
    )

    /**
     * PENDING 레코드를 1회 조회한다. 로그인 상태일 때만 네트워크 호출.
     * 갱신된 레코드 수를 반환.
     */
    suspend fun reconcilePending(): Int = mutex.withLock {
        val refreshToken = AuthStore.securePrefs.getString("refreshToken", null)
        // A null token and an empty token both count as logged out, so the run returns 0 without
        // any network call.
        if (refreshToken.isNullOrEmpty()) {
            Log.i("SfinPush", "RECONCILE_SKIP 로그인 상태가 아니다")
            return@withLock 0
        }
        val pending = PaymentHistoryStore.loadPendingRecords()
        Log.i("SfinPush", "RECONCILE_START pending=${pending.size}")
        if (pending.isEmpty()) return@withLock 0
        AppLogger.logger.info("[대기결제] ${pending.size}건 확인 시작")
        var updated = 0
        for (record in pending) {
            // Records with a blank key are skipped and never counted.
            if (record.requestKey.isBlank()) continue
            // Calls go one at a time while the mutex is held, so a run takes roughly the sum of
            // all request times.
            when (val result = PortalApi.getPaymentRequest(record.requestKey)) {
                is ApiSuccess -> {
                    val data = result.data
                    Log.i(
                        "SfinPush",
                        "RECONCILE_GET key=${record.requestKey}" +
                            " requestStatus=${data.requestStatus}" +
                            " exec=${data.paymentExecutionStatus}" +
                            " payment=${data.payment?.status}" +
                            " expiresAt=${data.expiresAt}" +
                            " completedAt=${data.completedAt}",
                    )
                    if (updatePendingRecord(record, data)) updated++
                }
                is Failure -> {
                    // 조회 실패 시 레코드는 그대로 두고 로그만 남긴다.
                    Log.i("SfinPush", "RECONCILE_FAIL key=${record.requestKey} code=${result.problem?.errorCode}")
                    AppLogger.logger.error("[대기결제] 조회 실패 ${record.requestKey} ${result.problem?.detail}")
                }
            }
        }
        AppLogger.logger.info("[대기결제] ${updated}건 갱신")
        if (updated > 0) _resultChannel.tryEmit(Unit)
        updated
    }

    /** 백엔드 PaymentRequestData 로 PENDING 레코드 상태를 갱신. 갱신됐으면 true. */
    private fun updatePendingRecord(record: PaymentRecord, data: PaymentRequestData): Boolean {
        // Any status outside the set returns false before the store is touched, so the record
        // stays pending until a later run.
        if (data.requestStatus !in TERMINAL_STATUSES) return false
        // COMPLETED 인데 payment 가 아직 비어 있으면 확정하지 않고 PENDING 으로 둔다.
        val payment = data.payment
        if (data.requestStatus == "COMPLETED" && payment == null) {
            Log.i("SfinPush", "RECONCILE_WAIT key=${record.requestKey} 완료인데 payment 가 비어 있다")
            return false
        }
        // 완료 요청이면서 payment 가 APPROVED 인 경우만 승인으로 본다.
        val approved = data.requestStatus == "COMPLETED" && payment?.status == "APPROVED"

        // Only COMPLETED with payment status APPROVED gives approved=true; REVOKED, or COMPLETED
        // with any other payment status, resolves as not approved.
        val requestKey = record.requestKey
        // Read, map and write happen under the store's shared lock, so another writer cannot slip
        // in between the load and the write.
        synchronized(PaymentHistoryStore.storeLock) {
            val records = PaymentHistoryStore.loadRecords()
            // Every record sharing this requestKey is resolved, and all other records are kept as
            // they are.
            val updated = records.map { r ->
                if (r.requestKey == requestKey) RecordResolveTransform(approved, payment, data)(r)
                else r
            }
            // The full list is written back even when only one entry changed.
            PaymentHistoryStore.writeRecords(ArrayList(updated))
        }
        AppLogger.logger.info("[대기결제] ${record.requestKey} → ${data.requestStatus}")
        return true
    }

    /**
     * 결제 완료 시각을 지정한 패턴으로 포맷해 반환. payment.approvedAt 우선,
     * 없으면 data.completedAt. 시각을 파싱하지 못하면 null 반환.
     */
    fun formatApprovedAt(data: PaymentRequestData, pattern: String): String? {
        // Falls back to completedAt when payment or its approvedAt is null.
        val raw = data.payment?.approvedAt ?: data.completedAt
        val millis = DateParser.parseTimestamp(raw) ?: return null
        // Builds a new formatter on each call, using Korean locale text and the device's default
        // time zone.
        return SimpleDateFormat(pattern, Locale.KOREA).format(Date(millis))
    }
}
