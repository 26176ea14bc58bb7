/*
 * Loads the home screen's sales data and writes it into the views of a HomeFragment, plus two
 * top-level helpers for per-merchant sales and token refresh. loadHomeSales starts every request
 * at once inside one coroutineScope, then awaits them in a fixed order: calendar days, home sales
 * (cards and weekly bars), the two-week chart, unsettled items, merchant overview and profile. It
 * finishes by calling owner.loadAfterHomeSales. loadMerchantSales stores per-merchant amounts and
 * their total in the host's cache before showing them on a card. refreshAuthorization lets only
 * one token refresh run at a time; when a refresh fails it clears the stored session and emits
 * sessionExpired.
 */
package app.payment

import android.content.res.ColorStateList
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import app.sfin.common.network.dto.DayAmountDto
import app.sfin.common.network.dto.SalesCalendarDayDto
import app.sfin.sfinpay.R
import auth.UserRole
import util.ClickBinder
import auth.AuthStore as TokenStore
import toast.ToastThrottle
import common.AmountFormatter
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLogger
import api.ApiSuccess
import api.Failure
import api.PortalApi
import api.EventBus
import api.TokenRefresher
import okhttp3.Request
import okhttp3.Response
import core.ContextProvider
import sales.MerchantSalesCard
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Keeps no state of its own; every view, resource and loader is reached through owner, so owner's
 * views must exist while a load runs.
 */
class HomeSalesCoroutine(private val owner: HomeFragment) {
    /**
     * Because coroutineScope waits for every async child, this returns only after all started
     * requests finish; an exception in one child cancels the others and is rethrown here.
     */
    suspend fun loadHomeSales() {
        coroutineScope {
            // async starts each request as soon as it is declared, so home sales, calendar days
            // and the optional requests run concurrently rather than one after another.
            val homeSales = async { PortalApi.getHomeSales() }
            val calendarDays = async { owner.loadCalendarDays() }
            // Unsettled items are requested only for the FRANCHISE role; a null Deferred makes the
            // unsettled section below skip binding entirely.
            val unsettled = if (HomeFragment.userRole() == UserRole.FRANCHISE) {
                async { PortalApi.getUnsettledSettlements() }
            } else {
                null
            }
            val overview = if (HomeFragment.showsMerchantOverview()) {
                async { owner.loadMerchantOverview() }
            } else {
                null
            }
            // ADMIN users get no profile request because their header label is fixed text; every
            // other role fetches the profile for its display name.
            val profile = if (HomeFragment.userRole() == UserRole.ADMIN) {
                null
            } else {
                async { PortalApi.getProfile() }
            }
            // Calendar days are awaited first because both the delta labels (transaction counts)
            // and the two-week chart further down read them.
            val days = calendarDays.await()
            when (val result = homeSales.await()) {
                is ApiSuccess -> {
                    val d = result.data
                    // associateBy keeps the last entry when two days share a date, so a duplicate
                    // date overrides earlier values in the lookup.
                    val transactionCountByDay = days.associateBy { it.date }
                    val amountByDay = (d.weeklyBars ?: emptyList()).associateBy { it.date }
                    // When the label is null, the string starts with a space, and trim removes it,
                    // leaving only the fixed suffix; the amount falls back to 0.0.
                    d.monthToDate?.let {
                        owner.tvMonthLabel.text = "${it.label.orEmpty()} 누적 매출".trim()
                        AmountFormatter.setAmount(owner.tvTotalSales, it.amount ?: 0.0)
                    }
                    HomeFragment.setAmountOrDash(owner.tvTodaySales, d.today?.amount)
                    HomeFragment.setAmountOrDash(owner.tvYesterdaySales, d.previousDay?.amount)
                    HomeFragment.setAmountOrDash(owner.tvWeekSales, d.previousWeekSameDay?.amount)
                    // Today is compared with the previous day; no date text is passed, so this
                    // label carries no month/day part.
                    owner.bindDeltaLabel(
                        owner.tvTodayDelta,
                        d.today?.amount,
                        d.previousDay?.amount,
                        HomeFragment.transactionCountFor(transactionCountByDay, d.today?.date),
                        null
                    )
                    // The previous day is compared with the day before it: shiftDate(-1, …) picks
                    // that earlier date, and amountForDate looks it up in both maps.
                    owner.bindDeltaLabel(
                        owner.tvYesterdaySub,
                        d.previousDay?.amount,
                        HomeFragment.amountForDate(amountByDay, transactionCountByDay, HomeFragment.shiftDate(-1, d.previousDay?.date)),
                        HomeFragment.transactionCountFor(transactionCountByDay, d.previousDay?.date),
                        HomeFragment.formatMonthDay(d.previousDay?.date)
                    )
                    // The same weekday last week is compared with the date seven days before it,
                    // using the same lookup as the previous-day label.
                    owner.bindDeltaLabel(
                        owner.tvWeekSub,
                        d.previousWeekSameDay?.amount,
                        HomeFragment.amountForDate(amountByDay, transactionCountByDay, HomeFragment.shiftDate(-7, d.previousWeekSameDay?.date)),
                        HomeFragment.transactionCountFor(transactionCountByDay, d.previousWeekSameDay?.date),
                        HomeFragment.formatMonthDay(d.previousWeekSameDay?.date)
                    )
                    // 7일간 일매출 막대그래프
                    val weeklyBars = d.weeklyBars ?: emptyList()
                    // The bar chart ends at the server's baseDate; if that is missing, it ends at
                    // the last weekly bar's date, and if that is also missing, at the device's
                    // current time.
                    var baseDate = d.baseDate
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
                    val base = Calendar.getInstance()
                    if (baseDate == null) {
                        baseDate = weeklyBars.lastOrNull()?.date
                    }
                    if (baseDate != null) {
                        // A date that fails to parse leaves base at the current time instead of
                        // throwing.
                        val parsed = runCatching { format.parse(baseDate) }.getOrNull()
                        if (parsed != null) {
                            base.time = parsed
                        }
                    }
                    val barsByDate = weeklyBars.associateBy { it.date }
                    // Builds exactly seven days, oldest first: offsets 6 down to 0 give D-6 … D
                    // for base day D, so the chart always has seven bars in date order.
                    val lastWeek = (6 downTo 0).map { offset ->
                        val day = base.clone() as Calendar
                        day.add(Calendar.DAY_OF_MONTH, -offset)
                        val date = format.format(day.time)
                        // Days missing from the response become zero-amount entries, so gaps show
                        // as empty bars rather than shifting later days left.
                        barsByDate[date] ?: DayAmountDto(date, 0.0)
                    }
                    owner.chartBars.setData(lastWeek.map { it.amount ?: 0.0 })
                    // Old date labels are removed before adding new ones; without this, each
                    // reload would append another seven labels.
                    owner.llDates.removeAllViews()
                    lastWeek.forEachIndexed { index, dto ->
                        val dates = owner.llDates
                        val label = TextView(owner.requireContext())
                        // Zero width with weight 1 gives all seven labels equal width so they line
                        // up under the bars; only labels after the first get the 8dp start margin.
                        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                        if (index > 0) {
                            params.marginStart = owner.dp(8)
                        }
                        label.layoutParams = params
                        label.text = HomeFragment.formatMonthDay(dto.date)
                        label.gravity = Gravity.CENTER
                        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
                        label.includeFontPadding = false
                        label.typeface = owner.font(R.font.century_gothic_gro)
                        label.setTextColor(owner.color(R.color.text_disabled))
                        dates.addView(label)
                    }
                }
                is Failure -> {
                    // A failed home-sales call is only logged; the cards keep whatever they showed
                    // before, and the remaining sections still load.
                    AppLogger.error("홈 매출 조회 실패: ${result.httpStatus} ${result.problem?.detail}")
                }
            }

            // The two-week chart is anchored on the device's current date, not on baseDate, and
            // always covers the 14 days ending today.
            val dayFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
            val now = Calendar.getInstance()
            val todayText = dayFormat.format(now.time)
            val dayByDate = days.associateBy { it.date }
            val twoWeeks = (13 downTo 0).map { offset ->
                val day = now.clone() as Calendar
                day.add(Calendar.DAY_OF_MONTH, -offset)
                val date = dayFormat.format(day.time)
                // Days without calendar data become zero-amount, zero-count placeholders whose
                // isToday flag is true only for today's date string.
                dayByDate[date] ?: SalesCalendarDayDto(date, 0.0, 0.0, 0.0, 0, date == todayText)
            }
            if (twoWeeks.isEmpty()) {
                val chart = owner.chartTwoWeeks
                chart.data = emptyList<Double>()
                chart.closed = false
                chart.invalidate()
            } else {
                // endsToday comes from the newest entry: a placeholder for today sets it to true,
                // while a calendar entry for today uses that entry's own isToday flag.
                val endsToday = twoWeeks.last().isToday
                val chart = owner.chartTwoWeeks
                chart.data = twoWeeks.map { it.netAmount }
                chart.closed = endsToday
                chart.invalidate()
            }

            if (unsettled != null) {
                // Awaited only when the request was started, so non-franchise roles never touch
                // the unsettled views.
                when (val unsettledResult = unsettled.await()) {
                    is ApiSuccess -> owner.bindUnsettled(unsettledResult.data)
                    is Failure -> {
                        // Network-error toasts are throttled through the shared
                        // ToastThrottle.lastShownAt timestamp. For example, if a toast was last
                        // shown at 10,000 ms and the time is now 12,500 ms, the gap of 2,500 ms is
                        // under 3,000, so no toast is shown.
                        if (unsettledResult.isNetworkFailure) {
                            val elapsed = SystemClock.elapsedRealtime()
                            if (elapsed - ToastThrottle.lastShownAt >= 3000L) {
                                ToastThrottle.lastShownAt = elapsed
                                Toast.makeText(ContextProvider.appContext(),
                                    "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show()
                            }
                        }
                        AppLogger.error("미정산 조회 실패: ${unsettledResult.httpStatus} ${unsettledResult.problem?.detail}")
                        // On any failure the section is bound to an empty list, so stale unsettled
                        // items do not stay on screen.
                        owner.bindUnsettled(emptyList())
                    }
                }
            }

            // This is null when the overview was not requested or when its loader returned null;
            // in both cases the whole merchant overview block is skipped.
            val overviewData = overview?.await()
            // The fragment's view can be gone by the time the await resumes, so the overview is
            // bound only while owner.view still exists.
            if (overviewData != null && owner.view != null) {
                val monthLabel = owner.tvMonthLabel
                // Any text after an earlier " · " separator is dropped before the suffix is
                // appended, so repeated loads do not stack suffixes; a label without a separator
                // is kept whole.
                monthLabel.text = monthLabel.text.toString().substringBefore(" · ") + " · 가맹점 전체"
                val summary = overviewData.monthSummary
                val topMerchants = overviewData.ranked
                val aggregatedCount = overviewData.salesCheckedCount
                val merchants = overviewData.merchants
                // The hero metrics row is hidden whenever the overview has no summary, and the fee
                // and count are set only when a summary exists.
                owner.llHeroMetrics.visibility = if (summary == null) View.GONE else View.VISIBLE
                if (summary != null) {
                    AmountFormatter.setAmount(owner.tvHeroFee, summary.feeAmount)
                    val heroCount = owner.tvHeroCount
                    val transactionCount = summary.transactionCount.toDouble()
                    val countFormat: NumberFormat = DecimalFormat("#,##0")
                    val countText = try {
                        countFormat.format(transactionCount.toString().replace(",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        countFormat.format(0L)
                    }
                    AmountFormatter.setTextWithSuffix(heroCount, countText, "건", "")
                }
                val approvalAmount = summary?.approvalAmount
                val previousAmount = overviewData.previousMonthAmount
                // The percentage is computed only when both amounts exist and the previous amount
                // is positive, which rules out division by zero. For example, 1,200 against 1,000
                // shows "▲ 20.0%", and 800 against 1,000 shows "▾ 20.0%".
                if (approvalAmount != null && previousAmount != null && !(previousAmount <= 0.0)) {
                    val delta = (approvalAmount - previousAmount) / previousAmount * 100.0
                    owner.tvHeroDelta.visibility = View.VISIBLE
                    val heroDelta = owner.tvHeroDelta
                    val arrow = if (delta >= 0.0) "▲" else "▾"
                    val percent = Math.abs(delta)
                    val percentFormat: NumberFormat = DecimalFormat("#,##0.0")
                    val percentText = try {
                        percentFormat.format(percent.toString().replace(",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        percentFormat.format(0L)
                    }
                    heroDelta.text = "$arrow $percentText%"
                    owner.tvHeroDelta.setTextColor(owner.color(if (delta >= 0.0) R.color.on_primary_muted else R.color.on_blue_warn))
                } else {
                    owner.tvHeroDelta.visibility = View.GONE
                }
                val chartColumn = owner.llChartColumn
                // doOnPreDraw runs once, just before the next frame, when the column has been laid
                // out and its size is known.
                chartColumn.doOnPreDraw { owner.onChartColumnLaidOut(it) }
                // Status is compared without regard to case; every merchant whose status is not
                // ACTIVE, including a null status, is counted as dormant.
                val activeCount = merchants.count { it.status.equals("ACTIVE", ignoreCase = true) }
                val dormantCount = merchants.size - activeCount
                owner.tvMerchantCount.text = AmountFormatter.formatNumber(merchants.size.toDouble(), "#,##0")
                owner.tvMerchantActive.text = "영업중 $activeCount · 휴면 $dormantCount"
                val activeThisMonth = topMerchants.size
                owner.tvMonthActiveCount.text = AmountFormatter.formatNumber(activeThisMonth.toDouble(), "#,##0")
                val monthActiveSub = owner.tvMonthActiveSub
                // Idle merchants are the aggregated ones with no ranking entry, clamped at zero.
                // For example, 5 aggregated and 3 ranked gives 2; 2 aggregated and 3 ranked shows
                // 0.
                val idleCount = aggregatedCount - activeThisMonth
                monthActiveSub.text = "미거래 ${if (idleCount < 0) 0 else idleCount}곳"
                val risk = overviewData.risk
                val riskCount = risk.total
                // The risk banner appears only for a positive count; its colours switch to the
                // danger set when riskRank of the level is at least the rank of HIGH.
                if (riskCount <= 0) {
                    owner.bannerRisk.visibility = View.GONE
                } else {
                    owner.bannerRisk.visibility = View.VISIBLE
                    val danger = HomeFragment.riskRank(risk.topLevel) >= HomeFragment.riskRank("HIGH")
                    owner.bannerRisk.setBackgroundResource(
                        if (danger) R.drawable.bg_risk_banner_danger else R.drawable.bg_risk_banner
                    )
                    owner.tvRiskBadge.setBackgroundResource(
                        if (danger) R.drawable.bg_risk_badge_danger else R.drawable.bg_risk_badge
                    )
                    owner.tvRiskSub.setTextColor(owner.color(if (danger) R.color.error else R.color.risk_banner_text))
                    owner.ivRiskArrow.imageTintList = ColorStateList.valueOf(
                        owner.color(if (danger) R.color.error else R.color.risk_banner_text)
                    )
                    val riskTitle = owner.tvRiskTitle
                    val riskAmount = riskCount.toDouble()
                    val riskFormat: NumberFormat = DecimalFormat("#,##0")
                    val riskText = try {
                        riskFormat.format(riskAmount.toString().replace(",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        riskFormat.format(0L)
                    }
                    riskTitle.text = "리스크 알림 ${riskText}건"
                    val riskSub = owner.tvRiskSub
                    // At most the first three risk items are described, joined by " · "; when that
                    // text is blank, a fixed default text is shown instead.
                    val riskSummary = risk.byLevel.take(3).joinToString(" · ") { owner.describeRisk(it) }
                    riskSub.text = if (riskSummary.isBlank()) "최근 30일" else riskSummary
                }
                // Only part of the merchants were aggregated
                val partial = aggregatedCount < merchants.size
                // The aggregated/total text, for example "40/50곳", is always updated but visible
                // only when fewer merchants were aggregated than exist.
                owner.tvTopMerchantsPeriod.visibility = if (partial) View.VISIBLE else View.GONE
                owner.tvTopMerchantsPeriod.text = "$aggregatedCount/${merchants.size}곳"
                val merchantTotal = merchants.size
                // The ranking list is rebuilt from scratch each load, so old rows and the note are
                // removed first.
                owner.llTopMerchants.removeAllViews()
                // With no ranked merchants, a single centred placeholder text replaces the rows.
                if (topMerchants.isEmpty()) {
                    val container = owner.llTopMerchants
                    val empty = TextView(owner.requireContext())
                    empty.text = "이번 달 거래가 있는 가맹점이 없습니다"
                    empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                    empty.gravity = Gravity.CENTER
                    empty.includeFontPadding = false
                    empty.typeface = owner.font(R.font.nanumsquareneo)
                    empty.setTextColor(owner.color(R.color.text_disabled))
                    empty.setPadding(0, owner.dp(10), 0, owner.dp(10))
                    container.addView(empty)
                } else {
                    // Only the top three entries are shown, in the order the overview lists them.
                    val top = topMerchants.take(3)
                    top.forEachIndexed { index, rank ->
                        val container = owner.llTopMerchants
                        val row = LinearLayout(owner.requireContext())
                        row.orientation = LinearLayout.HORIZONTAL
                        row.gravity = Gravity.CENTER_VERTICAL
                        val outValue = TypedValue()
                        // The theme's selectableItemBackground is resolved so that each row shows
                        // standard touch feedback.
                        row.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                        row.setBackgroundResource(outValue.resourceId)
                        row.setPadding(0, owner.dp(9), 0, owner.dp(9))
                        row.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Every row opens the same merchant list; the row's merchant is not passed
                        // along.
                        ClickBinder.bind(row) { owner.openMerchantList() }

                        val rankText = TextView(owner.requireContext())
                        rankText.text = (index + 1).toString()
                        rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                        rankText.includeFontPadding = false
                        rankText.typeface = owner.font(R.font.century_gothic_gro_bold)
                        // The first rank gets the highlight colour, and the others use the muted
                        // colour.
                        rankText.setTextColor(owner.color(if (index == 0) R.color.primary_blue else R.color.text_muted))
                        val rankWidth = owner.dp(20)
                        rankText.layoutParams = LinearLayout.LayoutParams(rankWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        row.addView(rankText)

                        val info = LinearLayout(owner.requireContext())
                        info.orientation = LinearLayout.VERTICAL
                        // The info column takes all remaining width, which pushes the amount to
                        // the right edge; long names are cut to one line with an ellipsis.
                        val infoParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                        infoParams.marginStart = owner.dp(11)
                        info.layoutParams = infoParams

                        val nameText = TextView(owner.requireContext())
                        val merchant = rank.merchant
                        // A null or blank merchant name falls back to the merchant code; when both
                        // are missing, the name shown is empty.
                        var merchantName = merchant.merchantName ?: ""
                        if (merchantName.isBlank()) {
                            merchantName = merchant.merchantCode ?: ""
                        }
                        nameText.text = merchantName
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f)
                        nameText.includeFontPadding = false
                        nameText.setSingleLine(true)
                        nameText.ellipsize = TextUtils.TruncateAt.END
                        nameText.typeface = owner.font(R.font.nanumsquareneobold)
                        nameText.setTextColor(owner.color(R.color.text_primary))
                        info.addView(nameText)

                        val subText = TextView(owner.requireContext())
                        subText.text = (if (merchant.status.equals("ACTIVE", ignoreCase = true)) "영업중" else "휴면") +
                            " · " + rank.count + "건"
                        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
                        subText.includeFontPadding = false
                        subText.typeface = owner.font(R.font.nanumsquareneo)
                        subText.setTextColor(owner.color(R.color.text_disabled))
                        val subParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        subParams.topMargin = owner.dp(1)
                        subText.layoutParams = subParams
                        info.addView(subText)
                        row.addView(info)

                        val amountText = TextView(owner.requireContext())
                        amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)
                        amountText.includeFontPadding = false
                        amountText.typeface = owner.font(R.font.century_gothic_gro_bold)
                        amountText.setTextColor(owner.color(R.color.text_primary))
                        val amountParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        amountParams.marginStart = owner.dp(8)
                        amountText.layoutParams = amountParams
                        AmountFormatter.setAmount(amountText, rank.amount)
                        row.addView(amountText)
                        container.addView(row)

                        // A 1dp divider goes between rows only, never after the last one shown.
                        if (index != top.lastIndex) {
                            val dividerContainer = owner.llTopMerchants
                            val divider = View(owner.requireContext())
                            divider.setBackgroundColor(owner.color(R.color.divider_cal))
                            val dividerHeight = owner.dp(1)
                            divider.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                            dividerContainer.addView(divider)
                        }
                    }
                    // The partial-aggregation note is added after the rows only when rows exist;
                    // with an empty list, only the placeholder appears.
                    if (partial) {
                        val container = owner.llTopMerchants
                        val note = TextView(owner.requireContext())
                        note.text = "가맹점 ${merchantTotal}곳 중 ${aggregatedCount}곳만 집계했습니다 · 순위가 다를 수 있습니다"
                        note.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
                        note.includeFontPadding = false
                        note.typeface = owner.font(R.font.nanumsquareneo)
                        note.setTextColor(owner.color(R.color.text_disabled))
                        val noteParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        noteParams.topMargin = owner.dp(8)
                        note.layoutParams = noteParams
                        container.addView(note)
                    }
                }
            }

            // This is null for ADMIN because no profile request was started for that role.
            val profileResult = profile?.await()
            if (HomeFragment.userRole() == UserRole.ADMIN) {
                owner.tvHomeUser.text = "ADMINISTRATOR"
            } else {
                val profileData = if (profileResult is ApiSuccess) profileResult.data else null
                val displayName = profileData?.let {
                    // The merchant profile's name is preferred; the agency name is used only when
                    // the merchant name is null.
                    it.merchantProfile?.merchantName ?: it.agencyProfile?.agencyName
                }
                // A missing or blank name leaves the current header text unchanged; only an actual
                // Failure is logged.
                if (displayName != null && !displayName.isBlank()) {
                    owner.tvHomeUser.text = displayName
                } else if (profileResult is Failure) {
                    AppLogger.error("프로필 조회 실패: ${profileResult.httpStatus} ${profileResult.problem?.detail}")
                }
            }
            // Runs after every section has been bound; it is not reached if any awaited request
            // throws.
            owner.loadAfterHomeSales()
        }
    }
}

/**
 * Fetches sales per merchant for the range, passing "amount" as the third argument. On success it
 * fills host.merchantSalesCache[cacheKey] with an amount-by-merchant map and a total before
 * updating the card. On failure it only logs, leaving both the cache and the card unchanged.
 */
suspend fun loadMerchantSales(
    from: String,
    to: String,
    host: HomeFragment,
    cacheKey: String,
    card: MerchantSalesCard
) {
    when (val result = PortalApi.getSalesByMerchant(from, to, "amount")) {
        is ApiSuccess -> {
            val data = result.data
            val amountByMerchant = data.items.associateBy({ it.merchantId }, { it.approvalAmount })
            // The total sums every returned item, while the map holds one amount per merchantId,
            // keeping the last one for a repeated id.
            val total = data.items.sumOf { it.approvalAmount }
            host.merchantSalesCache[cacheKey] = Pair(amountByMerchant, total)
            card.showMerchantSales(amountByMerchant, total)
        }
        is Failure -> {
            AppLogger.error("가맹점별 매출 조회 실패: ${result.httpStatus} ${result.problem?.detail}")
        }
    }
}

/**
 * Queues concurrent refreshAuthorization callers; the refresh itself also runs under
 * TokenRefresher's own lock (withRefreshLock), whose mutex is private to TokenRefresher.
 */
private val refreshMutex = Mutex()

/**
 * Returns the failed response's request rebuilt with a working bearer token, or null to stop
 * retrying. The mutex queues concurrent callers, so only one refresh runs while the others wait
 * for its outcome.
 */
suspend fun refreshAuthorization(failedToken: String?, response: Response): Request? =
    refreshMutex.withLock {
        // Read inside the lock, so a caller that waited sees the token as the previous lock holder
        // left it.
        val currentToken = TokenStore.accessToken
        // The token was already replaced by another request; retry with it
        if (currentToken != null && currentToken != failedToken) {
            // newBuilder copies the original request; header() replaces any existing Authorization
            // value rather than adding a second one.
            val builder = response.request.newBuilder()
            builder.header("Authorization", "Bearer ".plus(currentToken))
            return@withLock builder.build()
        }
        when (val result = TokenRefresher.withRefreshLock()) {
            // A null refresh result is handled like a failure: the in-memory token is cleared, the
            // stored refreshToken and sessionId are removed, and sessionExpired is emitted.
            null -> {
                TokenStore.accessToken = null
                val editor = TokenStore.securePrefs.edit()
                editor.remove("refreshToken")
                editor.remove("sessionId")
                // apply commits the removals in the background without blocking the lock holder.
                editor.apply()
                // tryEmit does not suspend; it returns false instead of waiting when the flow
                // cannot accept the event.
                EventBus._events.tryEmit(Unit)
                // Returning null from the lock block tells the caller that the request should not
                // be retried.
                null
            }
            is ApiSuccess -> {
                val request = response.request
                // The retried request carries the access token from the refresh response itself.
                val accessToken = result.data.accessToken
                val builder = request.newBuilder()
                builder.header("Authorization", "Bearer $accessToken")
                builder.build()
            }
            is Failure -> {
                // Only the failure code is logged here, and the session is then cleared in the
                // same way as for a null result.
                AppLogger.error("[TokenAuthenticator] refresh 실패: ${result.httpStatus}")
                TokenStore.accessToken = null
                val editor = TokenStore.securePrefs.edit()
                editor.remove("refreshToken")
                editor.remove("sessionId")
                editor.apply()
                EventBus._events.tryEmit(Unit)
                null
            }
            else -> null
        }
    }
