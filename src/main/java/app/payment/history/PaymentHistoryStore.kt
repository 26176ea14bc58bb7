/*
 * Keeps payment transaction records as one JSON list in a single file, and reads and rewrites the
 * whole file on every change. saveRecord, markCancelled and loadSortedRecords hold storeLock for
 * their whole read-modify-write, so these callers never interleave. loadRecords parses the file
 * and replaces null string fields through normalizeRecord. cleanupOldRecords drops records older
 * than seven days, both on save and on sorted reads. writeRecords writes a temporary file beside
 * the store and renames it over the store file.
 */
package app.payment.history

import app.sfin.common.history.PaymentRecord
import app.sfin.common.history.`PaymentHistoryStore$listType$1`
import app.sfin.sfinpay.application.App

import java.io.File
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale

import com.google.gson.Gson

import logging.AppLogger

import app.util.TimeCalculator

/**
 * 결제 거래 내역 파일 저장소
 *
 * 역할:
 *   - 거래 내역 저장
 *   - 취소 기록 (cancel 필드 업데이트)
 *   - 7일 이전 기록 자동 정리
 */
object PaymentHistoryStore {

    /**
     * Serves as the JSON converter: fromJson in loadRecords and toJson in writeRecords.
     */
    val EMPTY_HISTORY = Gson()
    /**
     * Passed to fromJson so the parsed JSON array becomes a list of PaymentRecord.
     */
    val RECORD_LIST_TYPE: Type = `PaymentHistoryStore$listType$1`().type

    /**
     * Resolved on first access. Its parent directory also holds the temporary file that
     * writeRecords creates.
     */
    val storeFile: File by lazy { File(App.appContext().filesDir, "van_transactions.json") }

    val storeLock = Any()

    /**
     * 취소 기록: authNo+sevDate 매칭해서 cancelAuthNo, cancelledAt 업데이트
     */
    @JvmStatic
    fun markCancelled(authNo: String, sevDate: String, cancelAuthNo: String) {
        synchronized(storeLock) {
            // One timestamp is taken for the call, so every matching record gets the same
            // cancelledAt.
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(System.currentTimeMillis())
            val records = loadRecords()
            // Every record matching both authNo and sevDate is updated, not just the first. If
            // none match, the file is rewritten with the same records and no old-record cleanup.
            val updated = records.mapTo(ArrayList<PaymentRecord>(records.size)) { record ->
                if (record.authNo == authNo && record.sevDate == sevDate) {
                    record.copy(cancelAuthNo = cancelAuthNo, cancelledAt = now)
                } else record
            }
            writeRecords(updated)
            AppLogger.logger.info("[VAN] 취소 기록 $authNo → $cancelAuthNo")
        }
    }

    /**
     * 취소 대상 판별
     */
    fun isCancellable(transaction: PaymentRecord): Boolean {
        // A zero or negative result from TimeCalculator.toMillis rules the record out, even when
        // it is approved and not cancelled.
        return !transaction.isCancelled && transaction.isApproved &&
                TimeCalculator.toMillis(transaction.tranDiv, transaction.sevDate, transaction.sevTime) > 0
    }

    /**
     * 결제 거래 저장
     * - 같은 거래(isSameAs)는 지우고 새 기록을 넣은 뒤 7일 이전 기록을 정리한다
     */
    fun saveRecord(record: PaymentRecord) {
        synchronized(storeLock) {
            val records = loadRecords().toMutableList()

            // 중복 방지
            records.removeAll { it.isSameAs(record) }

            // The new record goes at the end in place of any copies removed above, so saving one
            // transaction twice leaves a single record.
            records.add(record)
            // Cleanup runs after the add, so a record whose sevDate is already before the cutoff
            // is dropped and never written.
            val cleaned = cleanupOldRecords(records)
            writeRecords(cleaned)

            val tag = "[VAN]"
            // Only the presence of rawIdno is logged, never its value.
            AppLogger.logger.info("$tag 거래 저장 ${record.tranDiv} ${record.authNo} ${record.totalAmount}원 식별번호=${if (record.rawIdno.isBlank()) "없음" else "있음"}")
        }
    }

    /**
     * 대기 중(isPending)인 기록만 고른다.
     */
    @JvmStatic
    fun loadPendingRecords(): ArrayList<PaymentRecord> {
        // Going through loadSortedRecords means pending records are also age-filtered and ordered
        // by DateComparator(16).
        return loadSortedRecords().filterTo(ArrayList()) { it.isPending }
    }

    /**
     * The cleaned list is only returned, never written back, so old records stay in the file until
     * the next saveRecord.
     */
    @JvmStatic
    fun loadSortedRecords() = synchronized(storeLock) {
        val records = loadRecords()
        cleanupOldRecords(records).sortedWith(compareByDescending { it.sevDate + it.sevTime })
    }

    fun loadRecords(): List<PaymentRecord> {
        return try {
            if (storeFile.exists()) {
                // A missing file, a null parse result and any read or parse exception all give an
                // empty list. A following save then writes a file that holds only what was built
                // from that empty list.
                EMPTY_HISTORY.fromJson<List<PaymentRecord>>(storeFile.readText(), RECORD_LIST_TYPE)
                    ?.map { normalizeRecord(it) } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.logger.error(e, "[VAN] 거래 파일을 읽지 못해 비운다")
            emptyList()
        }
    }

    /**
     * 오늘 거래만
     */
    fun filterTodayRecords(records: List<PaymentRecord>): ArrayList<PaymentRecord> {
        // The match is an exact string comparison against today's date in the same yyMMdd form.
        val todayDate = SimpleDateFormat("yyMMdd", Locale.KOREA).format(System.currentTimeMillis())
        return records.filterTo(ArrayList()) { it.sevDate == todayDate }
    }

    /**
     * 문자열 필드 null-safe 정규화
     */
    fun normalizeRecord(r: PaymentRecord): PaymentRecord {
        // Nulls become empty strings, except install, which defaults to "00", and status, which
        // defaults to "COMPLETED". This keeps the equality and >= comparisons in this object away
        // from null fields.
        return r.copy(
            tranDiv = r.tranDiv ?: "",
            tranCode = r.tranCode ?: "",
            authNo = r.authNo ?: "",
            sevDate = r.sevDate ?: "",
            sevTime = r.sevTime ?: "",
            install = r.install ?: "00",
            issuerName = r.issuerName ?: "",
            purchaseName = r.purchaseName ?: "",
            identifier = r.identifier ?: "",
            rawIdno = r.rawIdno ?: "",
            merchantNo = r.merchantNo ?: "",
            tranSerial = r.tranSerial ?: "",
            vanUniqueNo = r.vanUniqueNo ?: "",
            appCardNo = r.appCardNo ?: "",
            paymentId = r.paymentId ?: "",
            status = r.status ?: "COMPLETED",
            requestKey = r.requestKey ?: "",
            customerName = r.customerName ?: ""
        )
    }

    fun cleanupOldRecords(records: List<PaymentRecord>): ArrayList<PaymentRecord> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        val cutoff = SimpleDateFormat("yyMMdd", Locale.KOREA).format(calendar.time)
        // Equal-length yyMMdd strings compare in date order within one century. A record from
        // exactly seven days ago is kept. An empty sevDate sorts below any cutoff and is removed.
        return records.filter { it.sevDate >= cutoff }.toCollection(ArrayList())
    }

    fun writeRecords(records: ArrayList<PaymentRecord>) {
        try {
            // The temporary file sits in the same directory under a fixed name, so the rename
            // stays within one directory.
            val tmpFile = File(storeFile.parentFile, "van_transactions.json.tmp")
            val json = EMPTY_HISTORY.toJson(records)
            tmpFile.writeText(json)
            // If the rename fails, the temporary contents are copied into the store file directly
            // and the temporary file is deleted.
            if (!tmpFile.renameTo(storeFile)) {
                val data = tmpFile.readText()
                storeFile.writeText(data)
                tmpFile.delete()
            }
        } catch (e: Exception) {
            // Errors are only logged. Callers see no failure, and they have already released or
            // still hold the lock normally.
            AppLogger.logger.error(e, "[VAN] 거래 저장 실패")
        }
    }
}
