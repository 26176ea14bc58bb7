/*
 * Shows every card transaction of one day, opened from the sales calendar's "전체보기" with the
 * extras date (yyyy-MM-dd), totalAmount (the day total the calendar had summed) and merchantId (the
 * merchant the calendar is narrowed to, 0 for all of the user's). The header
 * reads "yyyy.MM.dd (요일)", the card shows the total and the count, and the list loads the day's
 * transactions PAGE_SIZE at a time, asking for the next page when it is scrolled to the end.
 * Rows show the issuer's Korean name, the masked card number in groups of four, "HH:mm · 취소 ·
 * 승인번호" and the amount, cancelled ones struck through in the error colour, as the search results
 * show them.
 */
package app.sfin.sfinpay.activity

import android.graphics.Paint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiResult
import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import app.sfin.common.network.dto.PageRequest
import app.sfin.common.network.dto.TransactionDto
import app.sfin.common.network.dto.TransactionQuickSearchRequest
import app.sfin.common.network.dto.TransactionSearchData
import app.sfin.sfinpay.R
import util.setOnClickListenerWithClick
import core.ContextProvider
import toast.ToastThrottle
import base.BaseDialogActivity
import common.AmountFormatter
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.Calendar

class DayDetailActivity : BaseDialogActivity() {

    lateinit var tvLabel: TextView
    lateinit var tvTotal: TextView
    lateinit var tvEmpty: TextView
    lateinit var progress: ProgressBar
    lateinit var rvList: RecyclerView
    val adapter = DayTransactionAdapter()

    var date: String = ""
    var merchantId: Int? = null
    var totalAmount = 0.0
    var totalCount = 0

    /** Next page to ask for; -1 once the last page has arrived. */
    var nextPage = 0
    var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day_detail)
        date = intent.getStringExtra("date") ?: ""
        totalAmount = intent.getDoubleExtra("totalAmount", 0.0)
        merchantId = intent.getIntExtra("merchantId", 0).takeIf { it > 0 }

        findViewById<TextView>(R.id.tv_header_title)!!.text = "${date.replace("-", ".")} (${weekdayOf(date)})"
        findViewById<View>(R.id.iv_back)!!.setOnClickListenerWithClick { finish() }
        tvLabel = findViewById(R.id.tv_day_detail_label)!!
        tvTotal = findViewById(R.id.tv_day_detail_total)!!
        tvEmpty = findViewById(R.id.tv_day_detail_empty)!!
        progress = findViewById(R.id.progress_day_detail)!!
        rvList = findViewById(R.id.rv_day_detail)!!
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loading || nextPage < 0 || recyclerView.canScrollVertically(1)) return
                loadPage(nextPage)
            }
        })
        showSummary()
        loadPage(0)
    }

    fun showSummary() {
        tvLabel.text = if (totalCount > 0) "매출 합계 · ${totalCount}건" else "매출 합계"
        AmountFormatter.setAmount(tvTotal, totalAmount)
    }

    /** Page 0 starts the list over; later pages are appended. */
    fun loadPage(page: Int) {
        if (date.isEmpty()) return
        loading = true
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = PortalApi.searchTransactionsQuick(
                TransactionQuickSearchRequest(merchantId, date, date, page = PageRequest(page, PAGE_SIZE))
            )
            applyPage(page, result)
        }
    }

    fun applyPage(page: Int, result: ApiResult<TransactionSearchData>) {
        loading = false
        progress.visibility = View.GONE
        if (result is ApiSuccess) {
            val data = result.value
            if (page == 0) adapter.rows.clear()
            adapter.rows.addAll(data.content)
            adapter.notifyDataSetChanged()
            nextPage = if (page + 1 < data.page.totalPages) page + 1 else -1
            totalCount = data.page.totalElements
            // The calendar passes the total it had summed; the full list sums every loaded row.
            if (nextPage < 0) totalAmount = adapter.rows.sumOf { it.amount }
            showSummary()
        } else if (result is Failure) {
            if (result.isNetworkFailure) {
                val now = SystemClock.elapsedRealtime()
                if (now - ToastThrottle.lastShownAt >= 3000L) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(ContextProvider.appContext(), "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.error("일별 거래내역 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
        }
        tvEmpty.visibility = if (adapter.rows.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Rows of the day list, newest first as the server sends them. */
    class DayTransactionAdapter : RecyclerView.Adapter<DayTransactionAdapter.Holder>() {
        val rows = ArrayList<TransactionDto>()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val issuer: TextView = view.findViewById(R.id.tv_issuer)!!
            val cardNo: TextView = view.findViewById(R.id.tv_card_no)!!
            val sub: TextView = view.findViewById(R.id.tv_sub)!!
            val amount: TextView = view.findViewById(R.id.tv_amount)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_transaction, parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            val cancelled = row.amount < 0.0
            holder.issuer.text = SearchResultActivity.issuerLabel(row)
            holder.cardNo.text = row.maskedCardNumber?.replace(" ", "")?.takeIf { it.isNotEmpty() }?.chunked(4)?.joinToString(" ") ?: "-"
            val time = row.transactionAt?.substringAfter("T", "")?.takeIf { it.length >= 5 }?.substring(0, 5)
            holder.sub.text = listOfNotNull(time, if (cancelled) "취소" else null, row.authCd?.takeIf { it.isNotBlank() })
                .joinToString(" · ")
            holder.amount.text = DecimalFormat("#,##0").format(Math.abs(row.amount)) + "원"
            val context = holder.itemView.context
            holder.amount.setTextColor(context.getColor(if (cancelled) R.color.error else R.color.text_primary))
            holder.amount.paintFlags = if (cancelled) holder.amount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else holder.amount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        /** Korean weekday of a yyyy-MM-dd date; empty when the text is not such a date. */
        fun weekdayOf(date: String): String {
            val parts = date.split("-").mapNotNull { it.toIntOrNull() }
            if (parts.size != 3) return ""
            val cal = Calendar.getInstance()
            cal.set(parts[0], parts[1] - 1, parts[2])
            return listOf("일", "월", "화", "수", "목", "금", "토")[cal.get(Calendar.DAY_OF_WEEK) - 1]
        }
    }
}
