/*
 * The home tab: this month's and today's sales, the previous day and the same weekday last week
 * with their delta labels, the last seven days as bars, the last two weeks as a line, the
 * unsettled total (franchise users), the merchant overview (agency users) and the signed-in name.
 * The views are found once in onViewCreated; HomeSalesCoroutine fills them on every refresh (first
 * display and each return to the tab), and a skeleton covers the content until a load finishes.
 * The static helpers format and look up the values HomeSalesCoroutine binds.
 */
package app.payment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.ApiSuccess
import api.Failure
import api.PortalApi
import api.TokenRefresher
import logging.AppLogger
import auth.UserRole
import app.sfin.common.network.dto.DayAmountDto
import app.sfin.common.network.dto.MerchantSummaryDto
import app.sfin.common.network.dto.RiskTransactionSearchData
import app.sfin.common.network.dto.SalesByMerchantData
import app.sfin.common.network.dto.SalesCalendarDayDto
import app.sfin.common.network.dto.SalesSummaryData
import app.sfin.common.network.dto.UnsettledSettlementItemDto
import app.sfin.common.view.SalesBarChartView
import app.sfin.common.view.SalesLineChartView
import app.sfin.common.view.SkeletonView
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import app.task.SyncTaskLambda
import util.RiskLevelMapper
import util.ClickBinder
import auth.AuthStore
import common.AmountFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

class HomeFragment : Fragment(R.layout.fragment_home) {
    lateinit var skeleton: SkeletonView
    lateinit var content: View
    lateinit var tvHomeUser: TextView
    lateinit var tvMonthLabel: TextView
    lateinit var tvTotalSales: TextView
    lateinit var llChartColumn: LinearLayout
    lateinit var chartTwoWeeks: SalesLineChartView
    lateinit var llHeroMetrics: LinearLayout
    lateinit var tvHeroFee: TextView
    lateinit var tvHeroCount: TextView
    lateinit var tvHeroDelta: TextView
    lateinit var tvTodaySales: TextView
    lateinit var tvTodayDelta: TextView
    lateinit var tvYesterdaySales: TextView
    lateinit var tvYesterdaySub: TextView
    lateinit var tvWeekSales: TextView
    lateinit var tvWeekSub: TextView
    lateinit var chartBars: SalesBarChartView
    lateinit var llDates: LinearLayout
    lateinit var llUnsettled: LinearLayout
    lateinit var tvUnsettledAmount: TextView
    lateinit var tvUnsettledSub: TextView
    lateinit var llMerchantOverview: LinearLayout
    lateinit var tvMerchantCount: TextView
    lateinit var tvMerchantActive: TextView
    lateinit var tvMonthActiveCount: TextView
    lateinit var tvMonthActiveSub: TextView
    lateinit var bannerRisk: LinearLayout
    lateinit var tvRiskBadge: TextView
    lateinit var tvRiskTitle: TextView
    lateinit var tvRiskSub: TextView
    lateinit var ivRiskArrow: ImageView
    lateinit var tvTopMerchantsPeriod: TextView
    lateinit var llTopMerchants: LinearLayout

    /**
     * Per-merchant approval amounts and their total by period key, kept by loadMerchantSales.
     */
    val merchantSalesCache = mutableMapOf<String, Pair<Map<Int, Double>, Double>>()

    // The running load; a refresh asked for while one runs is dropped.
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        skeleton = ViewCompat.requireViewById(view, R.id.skeleton_home)
        content = ViewCompat.requireViewById(view, R.id.sv_home_content)
        tvHomeUser = ViewCompat.requireViewById(view, R.id.tv_home_user)
        tvMonthLabel = ViewCompat.requireViewById(view, R.id.tv_month_label)
        tvTotalSales = ViewCompat.requireViewById(view, R.id.tv_total_sales)
        llChartColumn = ViewCompat.requireViewById(view, R.id.ll_chart_column)
        chartTwoWeeks = ViewCompat.requireViewById(view, R.id.chart_two_weeks)
        llHeroMetrics = ViewCompat.requireViewById(view, R.id.ll_hero_metrics)
        tvHeroFee = ViewCompat.requireViewById(view, R.id.tv_hero_fee)
        tvHeroCount = ViewCompat.requireViewById(view, R.id.tv_hero_count)
        tvHeroDelta = ViewCompat.requireViewById(view, R.id.tv_hero_delta)
        tvTodaySales = ViewCompat.requireViewById(view, R.id.tv_today_sales)
        tvTodayDelta = ViewCompat.requireViewById(view, R.id.tv_today_delta)
        tvYesterdaySales = ViewCompat.requireViewById(view, R.id.tv_yesterday_sales)
        tvYesterdaySub = ViewCompat.requireViewById(view, R.id.tv_yesterday_sub)
        tvWeekSales = ViewCompat.requireViewById(view, R.id.tv_week_sales)
        tvWeekSub = ViewCompat.requireViewById(view, R.id.tv_week_sub)
        chartBars = ViewCompat.requireViewById(view, R.id.chart_bars)
        llDates = ViewCompat.requireViewById(view, R.id.ll_dates)
        llUnsettled = ViewCompat.requireViewById(view, R.id.ll_unsettled)
        tvUnsettledAmount = ViewCompat.requireViewById(view, R.id.tv_unsettled_amount)
        tvUnsettledSub = ViewCompat.requireViewById(view, R.id.tv_unsettled_sub)
        llMerchantOverview = ViewCompat.requireViewById(view, R.id.ll_merchant_overview)
        tvMerchantCount = ViewCompat.requireViewById(view, R.id.tv_merchant_count)
        tvMerchantActive = ViewCompat.requireViewById(view, R.id.tv_merchant_active)
        tvMonthActiveCount = ViewCompat.requireViewById(view, R.id.tv_month_active_count)
        tvMonthActiveSub = ViewCompat.requireViewById(view, R.id.tv_month_active_sub)
        bannerRisk = ViewCompat.requireViewById(view, R.id.banner_risk)
        tvRiskBadge = ViewCompat.requireViewById(view, R.id.tv_risk_badge)
        tvRiskTitle = ViewCompat.requireViewById(view, R.id.tv_risk_title)
        tvRiskSub = ViewCompat.requireViewById(view, R.id.tv_risk_sub)
        ivRiskArrow = ViewCompat.requireViewById(view, R.id.iv_risk_arrow)
        tvTopMerchantsPeriod = ViewCompat.requireViewById(view, R.id.tv_top_merchants_period)
        llTopMerchants = ViewCompat.requireViewById(view, R.id.ll_top_merchants)

        // The unsettled card is the franchise user's; the merchant overview the agency user's.
        llUnsettled.visibility = if (userRole() == UserRole.FRANCHISE) View.VISIBLE else View.GONE
        llMerchantOverview.visibility = if (showsMerchantOverview()) View.VISIBLE else View.GONE

        // The unsettled card and the risk banner open the risk tab (titled 미정산 내역 for
        // franchise users); the merchant cards and the ranking title open the franchise tab.
        ClickBinder.bind(llUnsettled) { BottomNavSelector(this, 0).invoke(it) }
        ClickBinder.bind(bannerRisk) { BottomNavSelector(this, 0).invoke(it) }
        ClickBinder.bind(ViewCompat.requireViewById<View>(view, R.id.ll_merchant_count_card)) { BottomNavSelector(this, 1).invoke(it) }
        ClickBinder.bind(ViewCompat.requireViewById<View>(view, R.id.ll_month_active_card)) { BottomNavSelector(this, 2).invoke(it) }
        ClickBinder.bind(ViewCompat.requireViewById<View>(view, R.id.tv_top_merchants_title)) { BottomNavSelector(this, 3).invoke(it) }

        view.post(OwnerRunnable(this, 0))
    }

    /**
     * Coming back to the home tab reloads it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view?.post(OwnerRunnable(this, 1))
        }
    }

    /**
     * Checks the session, then loads every section; does nothing without a view or while a load
     * is still running.
     */
    fun refreshData() {
        if (view == null || loadJob?.isActive == true) return
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            runSessionCheck(this@HomeFragment, 0)
            HomeSalesCoroutine(this@HomeFragment).loadHomeSales()
        }
    }

    /**
     * Calendar days from 14 days ago up to today (one or two months), for transaction counts and
     * the two-week line.
     */
    suspend fun loadCalendarDays(): List<SalesCalendarDayDto> = loadList(this)

    /**
     * The agency overview: merchant list (cached), this month's per-merchant ranking and summary,
     * the previous month's amount over the same days, and the last 30 days' risk detections.
     * Returns null when the merchant list cannot be loaded; the other parts are left empty when
     * their request fails.
     */
    suspend fun loadMerchantOverview(): AgencyOverview? = coroutineScope {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val today = Calendar.getInstance()
        val monthStart = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // The previous month is compared over the same days: its 1st up to today's day of month,
        // or its last day when it is shorter.
        val previousStart = (monthStart.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        val previousEnd = (previousStart.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, minOf(today.get(Calendar.DAY_OF_MONTH), getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        val startDate = format.format(monthStart.time)
        val endDate = format.format(today.time)
        val merchantsCall = async { SyncTaskLambda(3, 0).invoke(null) }
        val rankingCall = async { requestAmount(0, startDate, endDate) }
        val summaryCall = async { requestAmount(1, startDate, endDate) }
        val previousCall = async { requestAmount(1, format.format(previousStart.time), format.format(previousEnd.time)) }
        val riskCall = async { SyncTaskLambda(4, 0).invoke(null) }

        val merchantsResult = merchantsCall.await()
        if (merchantsResult !is ApiSuccess<*>) {
            if (merchantsResult is Failure) {
                AppLogger.error("가맹점 목록 조회 실패: ${merchantsResult.httpStatus} ${merchantsResult.problem?.detail}")
            }
            return@coroutineScope null
        }
        @Suppress("UNCHECKED_CAST")
        val merchants = merchantsResult.data as List<MerchantSummaryDto>
        val merchantById = merchants.associateBy { it.merchantId }

        // Merchants with at least one transaction this month, highest amount first; the count of
        // merchants the ranking covered tells how many were aggregated.
        var ranked = emptyList<MerchantSales>()
        var salesCheckedCount = 0
        val ranking = rankingCall.await()
        if (ranking is ApiSuccess<*>) {
            val items = (ranking.data as SalesByMerchantData).items
            salesCheckedCount = items.size
            ranked = items.filter { it.transactionCount > 0 }
                .map {
                    val merchant = merchantById[it.merchantId]
                        ?: MerchantSummaryDto(it.merchantId, it.merchantCode, it.merchantName, null, null, null, null, null)
                    MerchantSales(merchant, it.approvalAmount, it.transactionCount)
                }
                .sortedByDescending { it.amount }
        } else if (ranking is Failure) {
            AppLogger.error("가맹점별 매출 조회 실패: ${ranking.httpStatus} ${ranking.problem?.detail}")
        }
        val monthSummary = (summaryCall.await() as? ApiSuccess<*>)?.data as SalesSummaryData?
        val previousMonthAmount = ((previousCall.await() as? ApiSuccess<*>)?.data as SalesSummaryData?)?.approvalAmount

        val riskResult = riskCall.await()
        val risk = if (riskResult is ApiSuccess<*>) {
            val data = riskResult.data as RiskTransactionSearchData
            // Detections per level, most severe level first, e.g. [(HIGH, 2), (LOW, 1)].
            val byLevel = data.content.groupBy { it.riskLevel.uppercase(Locale.ROOT) }
                .map { Pair(it.key, it.value.size) }
                .sortedByDescending { riskRank(it.first) }
            RiskSnapshot(data.page.totalElements, byLevel.firstOrNull()?.first, byLevel)
        } else {
            RiskSnapshot(0, null, emptyList<Pair<String, Int>>())
        }
        AgencyOverview(merchants, ranked, salesCheckedCount, monthSummary, previousMonthAmount, risk)
    }

    /**
     * Writes "date · N건 · ▲ x.x%" (the parts that are known) and colours it by the change: the
     * percentage compares current with previous and is left out when either is missing or
     * previous is not above zero. With no part at all the label is hidden.
     */
    fun bindDeltaLabel(label: TextView, current: Double?, previous: Double?, count: Int?, dateText: String?) {
        val parts = ArrayList<String>()
        if (!dateText.isNullOrBlank()) parts.add(dateText)
        if (count != null) parts.add(AmountFormatter.formatNumber(count, "#,##0") + "건")
        var colorRes = R.color.text_disabled
        if (current != null && previous != null && previous > 0.0) {
            val delta = (current - previous) / previous * 100.0
            parts.add((if (delta >= 0.0) "▲ " else "▾ ") + AmountFormatter.formatNumber(abs(delta), "#,##0.0") + "%")
            colorRes = if (delta >= 0.0) R.color.primary_blue else R.color.error
        }
        label.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
        label.text = parts.joinToString(" · ")
        label.setTextColor(color(colorRes))
    }

    /**
     * Shows the total expected settlement of every unsettled day, its transaction count and the
     * nearest due date; due dates from 2090-01-01 on mean the date is not fixed and are skipped.
     */
    fun bindUnsettled(items: List<UnsettledSettlementItemDto>) {
        val total = items.sumOf { it.baseExpectedSettlementAmount }
        val count = items.sumOf { it.transactionCount }
        AmountFormatter.setAmount(tvUnsettledAmount, total)
        val nextDue = items.map { it.settleDueDate }.filter { it < "2090-01-01" }.minOrNull()
        val countText = "미정산 " + AmountFormatter.formatNumber(count, "#,##0") + "건"
        tvUnsettledSub.text = if (nextDue == null) countText else "$countText · 다음 입금 ${formatMonthDay(nextDue)}"
    }

    /**
     * One risk-level entry (level, count) as its label, e.g. (HIGH, 2) as "높음 2".
     */
    fun describeRisk(entry: Any?): String = BottomNavSelector(this, 4).invoke(entry) as String

    /**
     * Once the hero column is laid out, the two-week line takes the height the metrics row leaves
     * in it, at least 40dp.
     */
    fun onChartColumnLaidOut(column: View) {
        val metricsHeight = if (llHeroMetrics.visibility == View.VISIBLE) llHeroMetrics.height else 0
        val params = chartTwoWeeks.layoutParams
        params.height = maxOf(dp(40), column.height - column.paddingTop - column.paddingBottom - metricsHeight)
        chartTwoWeeks.layoutParams = params
    }

    /**
     * The merchant rows lead to the franchise (merchant list) tab.
     */
    fun openMerchantList() {
        val root = view ?: return
        BottomNavSelector(this, 1).invoke(root)
    }

    /**
     * Runs after every section is bound: the skeleton gives way to the content.
     */
    suspend fun loadAfterHomeSales() {
        hideSkeletonAfterDelay(this)
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

    fun font(id: Int): Typeface? = ResourcesCompat.getFont(requireContext(), id)

    fun color(id: Int): Int = ContextCompat.getColor(requireContext(), id)

    companion object {
        // How long the skeleton stays after the data is bound, so the charts are drawn under it.
        private const val SKELETON_HIDE_DELAY_MS = 300L

        /**
         * ADMIN for the agency user (stored user type A), SELLER for S, otherwise FRANCHISE.
         */
        @JvmStatic
        fun userRole(): UserRole = UserRole.fromUserType(App.prefs?.getString("userType", "F"))

        /**
         * The merchant overview (agency figures over all its merchants) is for the agency user.
         */
        @JvmStatic
        fun showsMerchantOverview(): Boolean = userRole() == UserRole.ADMIN

        /**
         * Makes sure an access token is held before the home requests go out: after a restart
         * only the refresh token is stored, so it is renewed here once.
         */
        @JvmStatic
        suspend fun checkSession(owner: HomeFragment) {
            if (AuthStore.accessToken != null) return
            val result = TokenRefresher.withRefreshLock()
            if (result !is ApiSuccess<*>) {
                AppLogger.warn("[Home] 세션 확인: 토큰 갱신 실패 (attached=${owner.isAdded})")
            }
        }

        /**
         * Loads the calendar months from 14 days ago through today ("yyyy-MM", one or two) one
         * after another and returns their days together; a failed month adds no days, and no
         * further month is asked for once the fragment is gone.
         */
        @JvmStatic
        suspend fun loadList(fragment: HomeFragment): List<SalesCalendarDayDto> {
            val monthFormat = SimpleDateFormat("yyyy-MM", Locale.KOREA)
            val start = Calendar.getInstance()
            start.add(Calendar.DAY_OF_MONTH, -14)
            val first = monthFormat.format(start.time)
            val second = monthFormat.format(Calendar.getInstance().time)
            val items = if (first == second) listOf(second) else listOf(first, second)
            val days = ArrayList<SalesCalendarDayDto>()
            for (current in items) {
                if (!fragment.isAdded) break
                when (val result = PortalApi.getSalesCalendar(current, null)) {
                    is ApiSuccess -> days.addAll(result.data.days.orEmpty())
                    is Failure -> AppLogger.error("매출 캘린더 조회 실패: $current ${result.httpStatus} ${result.problem?.detail}")
                }
            }
            return days
        }

        /**
         * Waits briefly, then hides the skeleton and shows the content, if the view still exists.
         */
        @JvmStatic
        suspend fun hideSkeletonAfterDelay(owner: HomeFragment) {
            delay(SKELETON_HIDE_DELAY_MS)
            if (owner.view == null) return
            owner.skeleton.visibility = View.GONE
            owner.content.visibility = View.VISIBLE
        }

        /**
         * Shows the amount with the currency suffix, or "-" when it is unknown.
         */
        @JvmStatic
        fun setAmountOrDash(view: TextView, amount: Double?) {
            if (amount == null) {
                view.text = "-"
            } else {
                AmountFormatter.setAmount(view, amount)
            }
        }

        @JvmStatic
        fun transactionCountFor(daysByDate: Map<String, SalesCalendarDayDto>, date: String?): Int? =
            if (date == null) null else daysByDate[date]?.transactionCount

        /**
         * The day's amount from the weekly bars, else the calendar's net amount, else null.
         */
        @JvmStatic
        fun amountForDate(
            amountByDay: Map<String?, DayAmountDto>,
            daysByDate: Map<String, SalesCalendarDayDto>,
            date: String?
        ): Double? {
            if (date == null) return null
            return amountByDay[date]?.amount ?: daysByDate[date]?.netAmount
        }

        /**
         * The yyyy-MM-dd date moved by days, e.g. (-1, "2026-03-01") gives "2026-02-28"; null
         * when the date is missing or unreadable.
         */
        @JvmStatic
        fun shiftDate(days: Int, date: String?): String? {
            if (date == null) return null
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
            val parsed = runCatching { format.parse(date) }.getOrNull() ?: return null
            val calendar = Calendar.getInstance()
            calendar.time = parsed
            calendar.add(Calendar.DAY_OF_MONTH, days)
            return format.format(calendar.time)
        }

        /**
         * "2026-03-05" as "3/5"; an empty text when the date is missing or unreadable.
         */
        @JvmStatic
        fun formatMonthDay(date: String?): String {
            if (date == null) return ""
            val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(date) }.getOrNull()
                ?: return ""
            return SimpleDateFormat("M/d", Locale.KOREA).format(parsed)
        }

        /** Severity order of a risk level, as RiskLevelMapper ranks it for the risk list. */
        @JvmStatic
        fun riskRank(level: String?): Int = RiskLevelMapper.levelOf(level)
    }
}
