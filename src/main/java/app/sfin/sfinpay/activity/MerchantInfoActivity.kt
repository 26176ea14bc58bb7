/*
 * Merchant / agency information screen. Opened from a franchise row with the int extra
 * EXTRA_MERCHANT_ID, it shows that merchant (PortalApi.getMerchantDetail); opened from the settings
 * row without the extra, it shows the signed-in user's own merchant, or else its agency
 * (PortalApi.getProfile). A merchant also gets this month's sales card, filled by
 * MerchantSalesLoader.loadSummary from the first of the month to today. A failed load shows the
 * offline toast for network failures and a message in place of the profile.
 */
package app.sfin.sfinpay.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.common.network.dto.AgencyProfileDto
import app.sfin.common.network.dto.MerchantProfileDto
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.common.network.dto.ProfileData
import app.sfin.sfinpay.R
import util.ClickBinder
import toast.ToastThrottle
import base.BaseDialogActivity
import common.AmountFormatter
import kotlinx.coroutines.launch
import ui.MerchantSalesLoader
import ui.MultiModeHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * loadInfo runs in lifecycleScope, which resumes on the main thread after the suspending PortalApi
 * call, so every view change below happens on the main thread.
 */
class MerchantInfoActivity : BaseDialogActivity() {

    companion object {
        const val EXTRA_MERCHANT_ID = "EXTRA_MERCHANT_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merchant_info)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), MultiModeHandler(0))
        ClickBinder.bind(findViewById(R.id.iv_back)) { finish() }

        // 0 (no extra) means the signed-in user's own merchant or agency.
        val merchantId = intent.getIntExtra(EXTRA_MERCHANT_ID, 0)
        findViewById<TextView>(R.id.tv_header_title).text = "가맹점 정보"
        AppLogger.info("가맹점 정보 화면: merchantId=$merchantId")
        // The overlay is hidden only in loadInfo, after the request returns and only while the
        // activity is still alive.
        showLoading()
        lifecycleScope.launch { loadInfo(merchantId) }
    }

    private suspend fun loadInfo(merchantId: Int) {
        // Only a positive id asks for one merchant's detail; 0 and negative ids both load the
        // signed-in user's profile.
        val result = if (merchantId > 0) PortalApi.getMerchantDetail(merchantId) else PortalApi.getProfile()
        // If the screen was closed while the request ran, the result is dropped before any view is
        // touched.
        if (isFinishing || isDestroyed) return
        hideLoading()
        if (result !is ApiSuccess) {
            // Every result that is not ApiSuccess is taken to be a Failure; any other type would
            // throw here.
            val failure = result as Failure
            if (failure.isNetworkFailure) {
                val now = SystemClock.elapsedRealtime()
                // ToastThrottle.lastShownAt is shared, so a toast from another screen also counts.
                // Example: lastShownAt 10000 and now 12500 gives 2500, under 3000, so no toast; at
                // 13000 the toast shows. elapsedRealtime keeps counting even if the wall clock is
                // changed.
                if (now - ToastThrottle.lastShownAt >= 3000L) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(this, "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.error("가맹점 정보 조회 실패: merchantId=$merchantId ${PaymentErrorCode.fromRaw(failure.problem?.errorCode)} ${failure.problem?.detail}")
            showEmpty("정보를 불러올 수 없습니다")
            return
        }
        // Both endpoints are taken to return ProfileData; when both profiles are present, the
        // merchant branch wins.
        val data = result.value as ProfileData
        val merchant = data.merchantProfile
        val agency = data.agencyProfile
        when {
            merchant != null -> {
                bindMerchant(merchant)
                // From the settings path merchantId is 0, so a profile without its own merchantId
                // gets no sales card.
                val id = merchant.merchantId ?: merchantId
                if (id > 0) {
                    val today = Date()
                    // The day is a literal 01. On the 17th of month M this gives the range M-01 to
                    // M-17, both in the device's time zone.
                    val startDate = SimpleDateFormat("yyyy-MM-01", Locale.KOREA).format(today)
                    val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(today)
                    MerchantSalesLoader(this, id, startDate, endDate).loadSummary()
                }
            }
            agency != null -> bindAgency(agency)
            else -> showEmpty("등록된 가맹점 정보가 없습니다")
        }
    }

    private fun bindMerchant(m: MerchantProfileDto) {
        findViewById<TextView>(R.id.tv_header_title).text = "가맹점 정보"
        // bindHeader makes the card visible and hides the empty text. The rows below are appended
        // to ll_info_rows, which is never cleared, so a second bind would add the rows twice.
        bindHeader(m.merchantName, m.merchantCode, m.status)
        addRow("대표자", m.ceoName)
        addRow("사업자번호", formatBusinessNo(m.businessNo))
        addRow("상호", m.businessName)
        // A null phone skips the formatter, and addRow then shows "-".
        addRow("연락처", m.phone?.let { AmountFormatter.formatPhoneNumber(it) })
        addRow("주소", m.address)
        addRow("VAN", m.vanProvider)
        addRow("계약사", m.contractVendor)
        addRow("등록일", m.registrationDate)
    }

    private fun bindAgency(a: AgencyProfileDto) {
        findViewById<TextView>(R.id.tv_header_title).text = "영업대행사 정보"
        bindHeader(a.agencyName, a.agencyCode, a.status)
        addRow("대표자", a.ceoName)
        addRow("사업자번호", formatBusinessNo(a.businessNo))
        addRow("연락처", a.phone?.let { AmountFormatter.formatPhoneNumber(it) })
        addRow("이메일", a.email)
        addRow("소개", a.description)
        // This keeps the date part of an ISO timestamp. A value without 'T' is kept whole.
        addRow("등록일", a.createdAt?.substringBefore('T'))
    }

    private fun bindHeader(name: String?, code: String?, status: String?) {
        findViewById<View>(R.id.card_merchant_profile).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_info_empty).visibility = View.GONE
        findViewById<TextView>(R.id.tv_info_name).text = if (name.isNullOrBlank()) "이름 미등록" else name
        findViewById<TextView>(R.id.tv_info_code).text = code ?: ""
        // Same wording as the franchise list: a blank status counts as active.
        val active = status.isNullOrBlank() || status.equals("ACTIVE", ignoreCase = true)
        findViewById<TextView>(R.id.tv_info_status).apply {
            // The !! cannot fail: active is false only when status is non-blank, so it is not
            // null. Locale.ROOT keeps the upper-casing the same under any device locale. For
            // example, "paused" becomes "PAUSED" and falls to the else branch.
            text = if (active) "정상" else when (status!!.uppercase(Locale.ROOT)) {
                "SUSPENDED" -> "휴업"
                "PENDING" -> "심사중"
                "TERMINATED" -> "해지"
                else -> "휴면"
            }
            setBackgroundResource(if (active) R.drawable.bg_avatar_active else R.drawable.bg_merchant_badge_dormant)
            setTextColor(getColor(if (active) R.color.primary_blue else R.color.text_muted))
        }
    }

    /** One label/value row; a missing or blank value shows as "-". */
    private fun addRow(label: String, value: String?) {
        val rows = findViewById<LinearLayout>(R.id.ll_info_rows)
        // Passing rows with attachToRoot false gives the row the parent's layout params; addView
        // attaches it afterwards.
        val row = LayoutInflater.from(this).inflate(R.layout.item_merchant_info_row, rows, false)
        row.findViewById<TextView>(R.id.tv_row_label).text = label
        row.findViewById<TextView>(R.id.tv_row_value).text = if (value.isNullOrBlank()) "-" else value
        rows.addView(row)
    }

    /** Ten-digit business numbers are shown as XXX-XX-XXXXX, others as stored. */
    private fun formatBusinessNo(value: String?): String? {
        val digits = value?.filter { it.isDigit() } ?: return null
        // Only the digit count decides the format. "123.45.67890" filters to ten digits and
        // becomes "123-45-67890". Any other length returns the original string, punctuation
        // included, not the filtered digits.
        return if (digits.length == 10) "${digits.substring(0, 3)}-${digits.substring(3, 5)}-${digits.substring(5)}" else value
    }

    private fun showEmpty(message: String) {
        // Rows added earlier stay inside the hidden card.
        findViewById<View>(R.id.card_merchant_profile).visibility = View.GONE
        findViewById<TextView>(R.id.tv_info_empty).apply {
            text = message
            visibility = View.VISIBLE
        }
    }
}
