/*
 * Shows a month grid of daily sales, a detail panel for the chosen day and a merchant picker.
 * refreshMonth is the central entry point: it writes the month headers and launches two coroutine
 * loads for the month. renderCalendar then turns the day DTOs into grid cells, picks a day and
 * calls loadDay, which resets paging and fetches page 0; the scroll listener requests later pages
 * through fetchDayPage, guarded by dayLoading and hasMorePages. The shared calendar field holds
 * the displayed month: the arrow buttons move it and every date string here is built from it. The
 * merchant picker reuses an in-memory or cached merchant list and a per-month summary cache.
 */
package app.payment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sfin.common.network.dto.SalesCalendarDayDto
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import api.CachedListLoader
import base.BaseDialogActivity
import common.CalendarMonthLoad
import app.ui.ActionDispatcher
import common.AmountFormatter
import common.DispatchFunction
import app.sfin.sfinpay.activity.DayDetailActivity
import ui.HistoryDiffCallback
import ui.PaymentHistoryAdapter
import logging.AppLogger
import app.model.Franchise
import app.model.TransactionItem
import model.UserType
import fenvavel.FenvaVelAdapter
import fenvavel.ListRefresher
import fenvavel.SearchWatcher
import app.task.DayLoadingProgress
import support.MerchantListLoad
import support.MonthSummaryLoad
import util.setOnClickListenerWithClick
import java.util.Calendar
import kotlinx.coroutines.launch

class SalesCalendarFragment : Fragment() {

    /**
     * Refreshes whenever the fragment becomes visible again. Posting to the view queue defers the
     * work until after layout, and the safe call skips it when the fragment has no view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            view?.post { refreshMonth() }
        }
    }

    /**
     * Built around progressLoadMore in onCreateView, so the first-page and next-page loading
     * states drive the same bar.
     */
    lateinit var dayLoadingProgress: DayLoadingProgress
    lateinit var sheetDayDetail: View
    lateinit var rvCalendar: RecyclerView
    lateinit var tvYear: TextView
    lateinit var btnPrevMonth: ImageView
    lateinit var btnNextMonth: ImageView
    lateinit var tvTranCount: TextView
    lateinit var tvTranAmount: TextView
    lateinit var tvCancelLabel: TextView
    lateinit var tvCancelAmount: TextView
    lateinit var tvFeeAmount: TextView
    lateinit var tvInAmount: TextView
    lateinit var tvSalesInfo: TextView  // "4월 매출"

    /**
     * Holds the displayed month, not today. The arrow buttons move it, and formatDate,
     * refreshMonth, renderCalendar and showFenvaVel all read it, so changing it without
     * calling refreshMonth leaves the screen out of step.
     */
    @JvmField val calendar = Calendar.getInstance()
    @JvmField var days: List<CalendarDayData> = emptyList()
    var dayAmounts: Map<String, String> = emptyMap()  // 날짜(yyyy-MM-dd)별 레이블
    /**
     * Index into days of the selected cell, counting the leading empty cells; -1 means no day is
     * selected, as in a future month.
     */
    @JvmField var selectedDayIndex: Int = -1

    /**
     * Adapter of the month grid. It stays null until the first renderCalendar, which uses the null
     * to decide between setting up the grid and diffing it.
     */
    @JvmField var calendarAdapter: PaymentHistoryAdapter? = null

    lateinit var rvPaymentHistory: RecyclerView
    lateinit var paymentHistoryAdapter: PaymentHistoryAdapter
    lateinit var tvPaymentTotalAmount: TextView
    lateinit var tvPaymentTotalLabel: TextView
    lateinit var btnDayViewAll: View
    lateinit var clPaymentTotal: View
    lateinit var progressLoadMore: ProgressBar
    lateinit var progressCalendarLoading: ProgressBar

    /**
     * Set by the first renderCalendar. Until then refreshMonth shows the calendar spinner and
     * hides the day total panel; later month changes keep the old grid visible while loading.
     */
    var calendarLoaded = false

    /**
     * Date shown in the day panel as yyyy-MM-dd. Null disables both the view-all button and
     * next-page loads.
     */
    @JvmField var selectedDate: String? = null
    var pageIndex = 0
    var nextPage = 1
    /**
     * Raised before each day-page launch so the scroll listener does not start overlapping page
     * requests.
     */
    var dayLoading = false
    var dayTotalAmount = 0.0
    var hasMorePages = false
    /**
     * Incremented before every day-page launch, so each DayPageLoad receives an id larger than any
     * earlier one.
     */
    var requestCounter = 0  // 요청 순번
    val pageSize = 20
    val pagedItems = ArrayList<TransactionItem>()
    lateinit var llDayEmpty: View

    // 가맹점 선택 관련
    @JvmField var selectedMerchant: Franchise? = null
    /**
     * Merchant list kept after the first conversion or load, so later picker opens skip both the
     * cache conversion and the network load.
     */
    var merchants: ArrayList<Franchise>? = null
    /**
     * Set while MerchantListLoad runs so that repeated taps on the user name or
     * franchise icon do not start a second load.
     */
    var merchantLoading = false
    /**
     * True for user types that may pick a merchant; updateFranchiseVisibility uses it to show
     * tvUser and ivFranchise.
     */
    var isFranchise = false
    val monthCache = mutableMapOf<String, Pair<Map<Int, Double>, Double>>()  // yyyy-MM → (요약, 합계)

    /**
     * Builds yyyy-MM-dd for a day of the displayed month. With calendar set to March, day 5 gives
     * YYYY-03-05, and the year comes from calendar as well.
     */
    fun formatDate(day: Int): String {
        val year = calendar.get(Calendar.YEAR)
        val month = (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
        val dayStr = day.toString().padStart(2, '0')
        return "$year-$month-$dayStr"
    }

    /**
     * Resets the paging counters and the day total and clears pagedItems before page 0 is
     * requested, so rows from the previously selected day never mix with the new one.
     */
    fun loadDay(date: String) {
        selectedDate = date
        pageIndex = 0
        nextPage = 1
        hasMorePages = false
        pagedItems.clear()
        dayTotalAmount = 0.0
        fetchDayPage(0, date)
    }

    /**
     * Page 0 uses the full loading state, while later pages only reveal the bar below the list.
     * dayLoading is raised here, before the coroutine starts, so no second request can slip in
     * meanwhile.
     */
    fun fetchDayPage(page: Int, date: String) {
        val isInitial = page == 0
        dayLoading = true
        if (isInitial) {
            dayLoadingProgress.startLoading()
        } else {
            progressLoadMore.visibility = View.VISIBLE
        }
        // Pre-increment gives every request a fresh id; the first call yields 1.
        val requestId = ++requestCounter
        lifecycleScope.launch(block = DayPageLoad(this, date, page, requestId, isInitial))
    }

    /**
     * Resolves the merchant list in three steps: the in-memory merchants, then the cached list
     * converted to Franchise objects, then a network load through MerchantListLoad. The first two
     * steps open the picker at once.
     */
    fun loadMerchants() {
        var list = merchants

        // 메모리에 없으면 캐시된 목록에서 변환
        if (list == null) {
            val cached = CachedListLoader.cachedList
            if (cached != null) {
                // Null text fields from cached entries become empty strings, so Franchise never
                // receives null for them; merchantId is copied unchanged.
                list = cached.map {
                    Franchise(
                        merchantId = it.merchantId,
                        merchantCode = it.merchantCode ?: "",
                        merchantName = it.merchantName ?: "",
                        address = it.address ?: "",
                        phone = it.phone ?: "",
                        businessNo = it.businessNo ?: "",
                        ceoName = it.ceoName ?: "",
                        status = it.status ?: ""
                    )
                } as ArrayList
                merchants = list
            }
        }

        if (list != null) {
            showFenvaVel(list)
            return
        }
        // Ignores the call while an earlier network load is still running.
        if (merchantLoading) return

        // Both the loading overlay and the load need a BaseDialogActivity host. Without one the
        // method returns, and merchantLoading stays false.
        val base = activity as? BaseDialogActivity ?: return
        merchantLoading = true
        base.showLoading()

        lifecycleScope.launch(block = MerchantListLoad(this, base))
    }

    /**
     * Called on create, resume, unhide, month change and merchant selection; it redraws the
     * headers and starts both month loads.
     */
    fun refreshMonth() {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        tvYear.text = "$year.${(month + 1).toString().padStart(2, '0')}"

        tvSalesInfo.text = "${month + 1}월 매출"

        // Calendar months count from 0, so month index 2 yields the key YYYY-03.
        val monthKey = "${year}-${(month + 1).toString().padStart(2, '0')}"

        // 첫 로드 시에만 로딩 표시
        if (!calendarLoaded) {
            progressCalendarLoading.visibility = View.VISIBLE
            clPaymentTotal.visibility = View.GONE
        }
        // The grid load and the summary load are separate launches, and neither waits for the
        // other.
        lifecycleScope.launch(block = CalendarMonthLoad(this, year, monthKey))
        val today = Calendar.getInstance()
        val isCurrentMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
        val targetCal = Calendar.getInstance().apply { set(year, month, 1) }
        // The summary range stops at today in the current month and covers the whole month
        // otherwise. On the 15th of the current month endDate ends in -15, while a leap-year
        // February ends in -29, since targetCal is set to day 1 of that month.
        val daysToFetch = if (isCurrentMonth) today.get(Calendar.DAY_OF_MONTH) else targetCal.getActualMaximum(Calendar.DAY_OF_MONTH)
        val startDate = "$year-${(month + 1).toString().padStart(2, '0')}-01"
        val endDate = "$year-${(month + 1).toString().padStart(2, '0')}-${daysToFetch.toString().padStart(2, '0')}"
        lifecycleScope.launch(block = MonthSummaryLoad(startDate, endDate, this))
    }

    /**
     * Opens a bottom dialog with a searchable merchant list. Choosing an entry dismisses the
     * dialog, stores selectedMerchant and calls refreshMonth.
     */
    fun showFenvaVel(list: List<Franchise>) {
        val activity = activity as? BaseDialogActivity ?: return
        val month = calendar.get(Calendar.MONTH) + 1

        val selectedMerchantId = selectedMerchant?.id
        val monthLabel = "${month}월"
        val onSelected = SearchActionHandler(this, 2)

        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_merchant_picker)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // On a 2000 px tall screen the dialog is 1600 px high.
        val height = (activity.resources.displayMetrics.heightPixels * 0.8f).toInt()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dialog.window?.setGravity(Gravity.BOTTOM)

        val etSearch = dialog.findViewById<EditText>(R.id.mp_search)
        val ivSearchIcon = dialog.findViewById<ImageView>(R.id.mp_search_icon)
        val rvList = dialog.findViewById<RecyclerView>(R.id.mp_list)
        val tvEmpty = dialog.findViewById<TextView>(R.id.mp_empty)
        val pickerAdapter = FenvaVelAdapter(list, selectedMerchantId, monthLabel) { merchant ->
            dialog.dismiss()
            onSelected(merchant)
        }
        rvList.adapter = pickerAdapter
        etSearch.addTextChangedListener(SearchWatcher(pickerAdapter, ivSearchIcon, activity, rvList, tvEmpty, list))
        dialog.findViewById<View>(R.id.mp_close).setOnClickListener { dialog.dismiss() }
        // Sets the empty label for the initial, unfiltered list before the dialog is shown.
        ListRefresher.refresh(pickerAdapter, tvEmpty, list)
        dialog.show()

        // Summaries go to the picker adapter after the dialog is already shown, so the list
        // appears before the monthly figures do.
        val onSummary: (Map<Int, Double>, Double) -> Unit = { summary, total ->
            pickerAdapter.setMonthSummary(summary, total)
        }

        // 월별 요약은 캐시에 있으면 바로 사용
        val year = calendar.get(Calendar.YEAR)
        val monthIndex = calendar.get(Calendar.MONTH)
        val pickerMonth = monthIndex + 1
        val monthKey = "$year-${pickerMonth.toString().padStart(2, '0')}"
        // A cached yyyy-MM entry is applied immediately and no request is sent.
        val cached = monthCache[monthKey]
        if (cached != null) {
            onSummary(cached.first, cached.second)
            return
        }
        val startDate = "$monthKey-01"
        val monthStart = Calendar.getInstance()
        monthStart.set(year, monthIndex, 1)
        val today = Calendar.getInstance()
        // Uses the same end-date rule as refreshMonth: today in the current month, otherwise the
        // month's last day.
        val lastDay = if (year == today.get(Calendar.YEAR) && pickerMonth == today.get(Calendar.MONTH) + 1) {
            today.get(Calendar.DAY_OF_MONTH)
        } else {
            monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        val endDate = "$year-${pickerMonth.toString().padStart(2, '0')}-${lastDay.toString().padStart(2, '0')}"
        lifecycleScope.launch(block = MerchantSummaryLoad(startDate, endDate, this, monthKey, onSummary))
    }

    /**
     * Called after isFranchise has been set from the stored user type.
     */
    fun updateFranchiseVisibility() {
        val visibility = if (isFranchise) View.VISIBLE else View.GONE
        tvUser.visibility = visibility
        ivFranchise.visibility = visibility
    }

    lateinit var llWeekdays: LinearLayout

    lateinit var tvUser: TextView
    lateinit var ivFranchise: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.log("onCreateView")
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        
        rvCalendar = view.findViewById(R.id.rv_calendar)
        tvYear = view.findViewById(R.id.tv_year)
        val tvCurrentMonth = view.findViewById<TextView>(R.id.tv_current_month)
        btnPrevMonth = view.findViewById(R.id.btn_prev_month)
        btnNextMonth = view.findViewById(R.id.btn_next_month)
        tvTranCount = view.findViewById(R.id.tv_tran_count)
        tvTranAmount = view.findViewById(R.id.tv_tran_amount)
        tvCancelLabel = view.findViewById(R.id.tv_canc_label)
        tvCancelAmount = view.findViewById(R.id.tv_canc_amount)
        tvFeeAmount = view.findViewById(R.id.tv_fee_amount)
        tvInAmount = view.findViewById(R.id.tv_in_amount)
        tvSalesInfo = view.findViewById(R.id.tv_sales_info)
        val ivSearch = view.findViewById<View>(R.id.iv_calendar_search)
        ivSearch.setOnClickListenerWithClick { SearchActionHandler(this, 0).invoke(it) }
        
        rvPaymentHistory = view.findViewById(R.id.rv_payment_history)
        tvPaymentTotalAmount = view.findViewById(R.id.tv_payment_total_amount)
        tvPaymentTotalLabel = view.findViewById(R.id.tv_payment_total_label)
        btnDayViewAll = view.findViewById(R.id.btn_day_view_all)
        clPaymentTotal = view.findViewById(R.id.cl_payment_total)
        progressLoadMore = view.findViewById(R.id.progress_load_more)
        dayLoadingProgress = DayLoadingProgress(progressLoadMore)
        progressCalendarLoading = view.findViewById(R.id.progress_calendar_loading)
        llDayEmpty = view.findViewById(R.id.ll_day_empty)

        sheetDayDetail = view.findViewById(R.id.sheet_day_detail)
        llWeekdays = view.findViewById(R.id.ll_weekdays)

        tvUser = view.findViewById(R.id.tv_user)
        ivFranchise = view.findViewById(R.id.iv_icon)

        // 요일 헤더 생성
        llWeekdays.removeAllViews()
        // Sunday comes first, matching Calendar.DAY_OF_WEEK order and the 7-column grid. Sunday
        // takes the error color and Saturday its own color.
        val weekdays = listOf("일", "월", "화", "수", "목", "금", "토")
        weekdays.forEachIndexed { index, day ->
            val tv = TextView(requireContext()).apply {
                text = day
                gravity = Gravity.CENTER
                includeFontPadding = false
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                typeface = ResourcesCompat.getFont(context, R.font.nanumsquareneobold)
                setTextColor(
                    context.getColor(
                        when (index) {
                            0 -> R.color.error
                            6 -> R.color.calendar_saturday
                            else -> R.color.text_muted
                        }
                    )
                )
            }
            // Zero width with weight 1 gives each of the seven labels an equal share of the row,
            // so the labels line up with the grid columns.
            llWeekdays.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }

        // Acts only when a date is selected. It passes the current dayTotalAmount, which loadDay
        // resets to 0 for each new date.
        btnDayViewAll.setOnClickListenerWithClick {
            selectedDate?.let { date ->
                startActivity(
                    Intent(requireContext(), DayDetailActivity::class.java)
                        .putExtra("date", date)
                        .putExtra("totalAmount", dayTotalAmount)
                        .putExtra("merchantId", selectedMerchant?.id ?: 0)
                )
            }
        }

        // The same listener instance is attached to both root views.
        val layoutListener = HeightChangeListener(view, this)
        view.findViewById<View>(R.id.calendar_root).addOnLayoutChangeListener(layoutListener)
        view.findViewById<View>(R.id.calendar_root_layout).addOnLayoutChangeListener(layoutListener)

        paymentHistoryAdapter = PaymentHistoryAdapter(ActionDispatcher(2))
        rvPaymentHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = paymentHistoryAdapter
            itemAnimator = null
            // 끝까지 스크롤하면 다음 페이지 로드
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A next page is requested only when no load is running, more pages are
                    // expected and the list can no longer scroll down; canScrollVertically(1)
                    // checks the downward direction.
                    if (dayLoading || !hasMorePages || recyclerView.canScrollVertically(1)) return
                    selectedDate?.let { fetchDayPage(nextPage, it) }
                }
            })
        }
        // Throws if App.prefs is null; a missing userType defaults to "F".
        val prefs = App.prefs!!
        val typeStr = prefs.getString("userType", "F")!!
        val parsedUserType = UserType.fromName(typeStr)

        // The when has no else, so it covers every UserType; only 가맹점 hides the merchant selection
        // UI.
        // (가맹점 = FRANCHISE, 대리점 = AGENT, 수기 = SELLER)
        isFranchise = when (parsedUserType) {
            UserType.AGENT, UserType.SELLER -> true
            UserType.FRANCHISE -> false
        }
        updateFranchiseVisibility()

        AppLogger.log("UserType: $parsedUserType, 가맹점 선택 UI 표시: $isFranchise")

        // calendar.add rolls over year boundaries, so going back from January shows December of
        // the previous year.
        btnPrevMonth.setOnClickListener { calendar.add(Calendar.MONTH, -1); refreshMonth() }
        btnNextMonth.setOnClickListener { calendar.add(Calendar.MONTH, 1); refreshMonth() }

        tvUser.setOnClickListener {
            loadMerchants()
        }

        ivFranchise.setOnClickListener {
            loadMerchants()
        }

        // Loads the month held by calendar, which starts at the current month.
        refreshMonth()

        return view
    }

    /**
     * Refreshes on every resume while the fragment is visible, including the return from
     * DayDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            view?.post { refreshMonth() }
        }
    }

    /**
     * Fills the day header: the label in parentheses is the date's dayAmounts entry if one exists,
     * otherwise the weekday name.
     */
    fun updateDaySummary(date: String, count: Int, amount: Double) {
        val holidayName = dayAmounts[date] ?: run {
            // Splits the string into year, month and day. Month minus 1 converts to Calendar's
            // 0-based month, and DAY_OF_WEEK 1 (Sunday) to 7 maps to indexes 0 to 6. A date
            // without three numeric parts gives an empty label.
            val parts = date.split("-").mapNotNull { it.toIntOrNull() }
            if (parts.size == 3) {
                val cal = Calendar.getInstance()
                cal.set(parts[0], parts[1] - 1, parts[2])
                val dayNames = listOf("일", "월", "화", "수", "목", "금", "토")
                dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1]
            } else ""
        }
        val displayDate = date.replace("-", ".")
        // A zero count shows a dash instead of 0건.
        val countStr = if (count > 0) "${count}건" else "-"
        tvPaymentTotalLabel.text = "$displayDate ($holidayName) · $countStr"
        AmountFormatter.setAmount(tvPaymentTotalAmount, amount)

        // When there are no transactions only the empty view is shown, and the sheet is reset to
        // translationY 0 once that view has laid out.
        val showEmpty = (count == 0)
        llDayEmpty.visibility = if (showEmpty) View.VISIBLE else View.GONE
        if (showEmpty) {
            llDayEmpty.post { sheetDayDetail.translationY = 0f }
        }
        rvPaymentHistory.visibility = if (showEmpty) View.GONE else View.VISIBLE
        tvPaymentTotalAmount.visibility = if (showEmpty) View.GONE else View.VISIBLE
        btnDayViewAll.visibility = if (showEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Turns the day DTOs into grid cells for the month held by calendar, then chooses the selected
     * day and loads its detail.
     */
    fun renderCalendar(dtoList: List<SalesCalendarDayDto>) {
        selectedDayIndex = -1

        val dtoMap = dtoList.associateBy { it.date }

        val tempCal = calendar.clone() as Calendar
        tempCal.set(Calendar.DAY_OF_MONTH, 1)
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets offset 3: three
        // empty cells, with day 1 at position 3.
        val offset = tempCal.get(Calendar.DAY_OF_WEEK) - 1
        val maxDays = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)

        val targetYear = calendar.get(Calendar.YEAR)
        val targetMonth = calendar.get(Calendar.MONTH)
        val realNow = Calendar.getInstance()
        val currentDay = realNow.get(Calendar.DAY_OF_MONTH)
        val isCurrentMonth = realNow.get(Calendar.MONTH) == targetMonth && realNow.get(Calendar.YEAR) == targetYear

        // A later year, or a later month of the current year, counts as future.
        val isFutureMonth = targetYear > realNow.get(Calendar.YEAR) || (targetYear == realNow.get(Calendar.YEAR) && targetMonth > realNow.get(Calendar.MONTH))

        val list = mutableListOf<CalendarDayData>()
        for (i in 0 until offset) {
            list.add(CalendarDayData(0, i, 0.0, false, null, false, false, 468))
        }

        for (day in 1..maxDays) {
            val dateStr = "$targetYear-${(targetMonth + 1).toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
            // Only today's cell is preselected, and only in the current month.
            val isSelected = isCurrentMonth && day == currentDay
            if (isSelected) selectedDayIndex = offset + day - 1
            val pos = offset + day - 1
            // The column comes from the grid position. With offset 3, day 5 sits at position 7,
            // which is column 0, a Sunday.
            val dayOfWeek = pos % 7
            val holidayName = dayAmounts[dateStr]
            // Days absent from dtoList show 0.
            val amount = dtoMap[dateStr]?.approvalAmount ?: 0.0
            val isFuture = isFutureMonth || (isCurrentMonth && day > currentDay)
            val isTodayCell = isCurrentMonth && day == currentDay

            list.add(CalendarDayData(day, dayOfWeek, amount, isSelected, holidayName, isFuture, isTodayCell, 32))
        }

        // 오늘이 없는 달이면 1일을 선택 (미래 달 제외)
        if (selectedDayIndex == -1 && maxDays > 0 && !isFutureMonth) {
            // Past months, which have no today cell, select day 1 at index offset; future months
            // keep -1.
            selectedDayIndex = offset
            list[offset] = CalendarDayData.`copy$default`(list[offset], 0, true, 8)
        }

        // 중앙값 기준으로 점 레벨 결정
        val positiveAmounts = list.filter { !it.isEmpty && it.amount > 0 }.map { it.amount }.sorted()
        if (positiveAmounts.isNotEmpty()) {
            // Upper median. For sorted amounts 100, 200, 300, 400, size/2 is 2, so the median is
            // 300: 300 and 400 get dotLevel 2, and 100 and 200 get dotLevel 1. Zero-amount days
            // and empty cells keep their default level.
            val median = positiveAmounts[positiveAmounts.size / 2]
            list.forEachIndexed { index, day ->
                if (!day.isEmpty && day.amount > 0) {
                    list[index] = if (day.amount >= median) CalendarDayData.`copy$default`(day, 2, false, 16) else CalendarDayData.`copy$default`(day, 1, false, 16)
                }
            }
        }

        days = list

        // The first render builds a 7-column grid. The click lambda reads the days field at click
        // time, so it always uses the latest render's list.
        // The click lambda is DispatchFunction kind 5.
        if (calendarAdapter == null) {
            rvCalendar.apply {
                layoutManager = GridLayoutManager(requireContext(), 7)
                itemAnimator = null
                calendarAdapter = PaymentHistoryAdapter(days, DispatchFunction(5, this@SalesCalendarFragment))
                adapter = calendarAdapter
            }
        } else {
            // The diff is computed against the adapter's old items before they are replaced. The
            // adapter then gets a copy of list, so it does not share the list that days holds.
            val diffResult = DiffUtil.calculateDiff(
                HistoryDiffCallback(calendarAdapter!!.items as List<*>, ArrayList(list), 2)
            )
            calendarAdapter!!.items = list.toList()
            diffResult.dispatchUpdatesTo(calendarAdapter!!)
        }
        // Marks the first load as done, so later refreshMonth calls skip the spinner.
        calendarLoaded = true
        rvCalendar.post { sheetDayDetail.translationY = 0f }

        // A selected cell triggers loadDay for its date. Otherwise, as in a future month, the day
        // panel is cleared and selectedDate becomes null, which also stops next-page loads.
        if (selectedDayIndex != -1) {
            val selected = days[selectedDayIndex]
            loadDay(formatDate(selected.day))
        } else {
            paymentHistoryAdapter.setItems(emptyList())
            selectedDate = null
            tvPaymentTotalLabel.text = "날짜를 선택해 주세요"
            tvPaymentTotalAmount.visibility = View.GONE
            btnDayViewAll.visibility = View.GONE
            llDayEmpty.visibility = View.GONE
            rvPaymentHistory.visibility = View.GONE
        }
    }
}
