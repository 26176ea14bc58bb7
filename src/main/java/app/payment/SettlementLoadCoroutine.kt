/*
 * Loads the unsettled settlement list from PortalApi and fills the risk-management screen with it.
 * The list goes into the fragment's adapter through DiffUtil, the summary totals are set, and a
 * Monday-to-Sunday calendar strip is built with payout dots. Failures and empty results show a
 * message in place of the list. Every view access goes through the fragment and its rootView, so
 * the coroutine bails out once the fragment is detached.
 */
package app.payment

import android.content.res.ColorStateList
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.common.network.dto.UnsettledSettlementItemDto
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import logging.AppLogger
import app.ui.list.ListDiffCallback2
import toast.ToastThrottle
import common.AmountFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Runs as a suspend call on the fragment's scope; all UI work happens after the network call
 * returns.
 */
class SettlementLoadCoroutine(private val fragment: RiskManageFragment) {

    suspend operator fun invoke() {
        val result = PortalApi.getUnsettledSettlements()
        // The fragment can be removed or lose its view while the request is pending; returning
        // here avoids touching dead views, and the progress indicator is then left as is.
        if (!fragment.isAdded || fragment.view == null) return

        fragment.loadingProgress.hide()
        fragment.isDataLoaded = true

        if (result !is ApiSuccess) {
            // Any non-success result is treated as a Failure; the cast throws if PortalApi ever
            // returns a third kind.
            val failure = result as Failure
            val raw = failure.problem
            if (failure.isNetworkFailure) {
                val now = SystemClock.elapsedRealtime()
                // ToastThrottle.lastShown is shared state, so repeated network failures within
                // 3000 ms of any earlier shown toast stay silent; elapsedRealtime is monotonic, so
                // clock changes cannot break the gap.
                if (now - ToastThrottle.lastShownAt >= 3000L) {
                    ToastThrottle.lastShownAt = now
                    Toast.makeText(
                        App.appContext(),
                        "네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            AppLogger.logger.debug(
                "미정산 내역 조회 실패: ${PaymentErrorCode.fromRaw(raw?.errorCode)} ${raw?.detail}",
            )
            fragment.showEmptyMessage("미정산 내역을 불러올 수 없습니다")
            return
        }

        val list = result.data
        if (list.isEmpty()) {
            fragment.showEmptyMessage("미정산 내역이 없습니다")
            return
        }

        fragment.showRiskList()

        // DiffUtil로 부분 업데이트
        val adapter = fragment.settleAdapter
        // The old items are copied before the adapter list is cleared, because DiffUtil must
        // compare against the previous contents, not the live list.
        val oldItems = adapter.items.toList()
        // Items are ordered by due date, then by expected amount; the dates compare as strings,
        // which matches date order only for zero-padded yyyy-MM-dd values.
        val sortedItems = list.sortedWith(
            compareBy<UnsettledSettlementItemDto>({ it.settleDueDate }, { it.baseExpectedSettlementAmount }),
        )
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback2(oldItems, sortedItems, 1))
        adapter.items.clear()
        adapter.items.addAll(sortedItems)
        // Updates are dispatched only after the adapter list holds the new items, so the notified
        // positions match what the adapter reports.
        diffResult.dispatchUpdatesTo(adapter)

        // 이번 주 (월~일)
        val root = fragment.view ?: return
        val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day of the week, this moves cal to the Monday of the current
        // week, even on a Sunday; cal stays on that Monday for the week label below.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val weekDates = (0..6).map { i ->
            (cal.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, i) }.let { dateFmt.format(it.time) }
        }
        val todayStr = dateFmt.format(Calendar.getInstance().time)

        // 서버 미정산 데이터
        val totalAmount = list.sumOf { it.baseExpectedSettlementAmount }
        // Both totals come from the unfiltered list, so far-future items count here but are left
        // out of the weekly amount.
        val totalCount = list.sumOf { it.transactionCount }
        // 2090-01-01 이후 날짜는 제외
        val childItems = list
            .sortedWith(
                compareBy<UnsettledSettlementItemDto>({ it.settleDueDate }, { it.baseExpectedSettlementAmount }),
            )
            .filter { it.settleDueDate < "2090-01-01" }
        // This matches whole strings against the seven formatted dates, so an item counts only if
        // its settleDueDate is in exactly the yyyy-MM-dd form.
        val thisWeekItems = childItems.filter { it.settleDueDate in weekDates }
        val weekAmount = thisWeekItems.sumOf { it.baseExpectedSettlementAmount }
        root.findViewById<TextView>(R.id.tv_settle_summary_count).text = "미정산 합계 · ${totalCount}건"
        AmountFormatter.setAmount(root.findViewById(R.id.tv_settle_summary_amount), totalAmount)
        AmountFormatter.setAmount(root.findViewById(R.id.tv_settle_summary_week), weekAmount)

        // 주차 라벨
        val weekLabel = root.findViewById<TextView>(R.id.tv_settle_week_label)
        val monthStr2 = cal.get(Calendar.MONTH) + 1
        val weekOfMonth = listOf("첫째", "둘째", "셋째", "넷째", "다섯째", "여섯째")
        // The week number is taken from the Monday's day of month, so a Monday on day 15 gives
        // (15-1)/7 = 2, labelled 셋째; the month also comes from the Monday, so a week spanning two
        // months takes the earlier one.
        val weekIdx = (cal.get(Calendar.DAY_OF_MONTH) - 1) / 7
        weekLabel.text = "${monthStr2}월 ${
            if (weekIdx in weekOfMonth.indices) weekOfMonth[weekIdx] else "마지막"} 주"
        weekLabel.visibility = View.VISIBLE

        // 주간 달력 스트립 구성
        val payoutDates = childItems.map { it.settleDueDate }
        val ctx = fragment.requireContext()

        // 기존 뷰 클리어
        val llWeekDow = root.findViewById<LinearLayout>(R.id.ll_week_dow)
        val llWeekDays = root.findViewById<LinearLayout>(R.id.ll_week_days)
        val llWeekDots = root.findViewById<LinearLayout>(R.id.ll_week_dots)
        // The strips are rebuilt on every load, so the old children are removed first to avoid
        // duplicated days.
        for (ll in listOf(llWeekDow, llWeekDays, llWeekDots)) ll.removeAllViews()

        // 현재 월 (타 월 날짜 흐리게 표시용)
        val currentMonth = todayStr.substring(0, 7)

        // 요일 라벨
        val dowLabels = listOf("월", "화", "수", "목", "금", "토", "일")
        for (label in dowLabels) {
            val tv = TextView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                gravity = Gravity.CENTER
                includeFontPadding = false
                text = label
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.nanumsquareneobold)
                setTextColor(fragment.requireContext().getColor(R.color.text_disabled))
            }
            llWeekDow.addView(tv)
        }

        // 날짜 숫자
        for (d in weekDates) {
            val isToday = d == todayStr
            val cell = FrameLayout(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }

            val tv = TextView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    fragment.dpToPx(26), fragment.dpToPx(26),
                ).apply { gravity = Gravity.CENTER_HORIZONTAL }
                // Only leading zeros are trimmed, so a day part of 05 shows as 5 and 10 stays 10.
                text = d.substring(8, 10).trimStart('0')
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                gravity = Gravity.CENTER
                includeFontPadding = false
                typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.century_gothic_gro_bold)
                // The colour checks run in order: today first, then any payout date, then days of
                // the current month, and any other day last.
                if (isToday) {
                    setBackgroundResource(R.drawable.bg_week_today)
                    setTextColor(fragment.requireContext().getColor(R.color.white))
                } else if (d in payoutDates) {
                    setTextColor(fragment.requireContext().getColor(R.color.text_primary))
                } else if (d.startsWith(currentMonth)) {
                    setTextColor(fragment.requireContext().getColor(R.color.text_disabled))
                } else {
                    setTextColor(fragment.requireContext().getColor(R.color.chevron))
                }
            }
            cell.addView(tv)
            llWeekDays.addView(cell)
        }

        // 지급 도트
        for (d in weekDates) {
            // indexOf finds the position among this week's distinct payout dates in date order, so
            // the earliest payout date this week gets primary_blue, the second mid_blue, and all
            // later ones light_blue; several items on one date share that date's index.
            val idx = thisWeekItems.map { it.settleDueDate }.distinct().indexOf(d)
            val cell = FrameLayout(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
            if (idx >= 0) {
                val dot = View(ctx).apply {
                    layoutParams = FrameLayout.LayoutParams(fragment.dpToPx(6), fragment.dpToPx(6)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    setBackgroundResource(R.drawable.bg_payout_dot)
                    val colorRes = when (idx) {
                        0 -> R.color.primary_blue
                        1 -> R.color.mid_blue
                        else -> R.color.light_blue
                    }
                    backgroundTintList = ColorStateList.valueOf(fragment.requireContext().getColor(colorRes))
                }
                cell.addView(dot)
            } else {
                // 도트 없는 날짜도 투명 뷰로 간격 확보
                val spacer = View(ctx).apply {
                    // The spacer has the same 6dp size as a dot, so rows with and without dots
                    // stay the same height.
                    layoutParams = FrameLayout.LayoutParams(fragment.dpToPx(6), fragment.dpToPx(6))
                }
                cell.addView(spacer)
            }
            llWeekDots.addView(cell)
        }

        // 위클리 스트립 표시
        root.findViewById<View>(R.id.card_week_strip).visibility = View.VISIBLE

        // 정산 요약 카드 표시
        root.findViewById<View>(R.id.card_settle_summary).visibility = View.VISIBLE
    }
}
