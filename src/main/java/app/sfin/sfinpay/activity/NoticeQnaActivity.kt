/*
 * Shows one screen listing either notices or Q&A entries, chosen by the EXTRA_TYPE intent string,
 * where any value other than "notice" gives Q&A mode. onCreate sets the header, the empty-state
 * texts, and whether the filter chips or the search box is shown, then anchors the list under
 * whichever is visible. The activity holds the full item list, the current filter and the unread
 * count. Every change to them goes through applyFilters, which rebuilds the visible subset and
 * diffs it into the adapter, and updateFilterChips, which refreshes the chip labels and selection.
 */
package app.sfin.sfinpay.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.sfin.sfinpay.R
import app.sfin.sfinpay.databinding.ActivityNoticeQnaBinding
import base.BaseDialogActivity
import common.DispatchFunction
import kotlinx.coroutines.launch
import api.ApiSuccess
import api.Failure
import api.PortalApi
import logging.AppLogger
import notice.NoticeFilterType
import model.NoticeItem
import app.sfin.common.network.dto.NoticeSearchRequest
import util.ClickBinder
import app.ui.list.BoardType
import app.ui.list.ListDiffCallback
import app.ui.list.NoticeAdapter
import ui.NoticeQnaActionHandler
import ui.ActivityTextWatcher
import util.ViewCleaner

class NoticeQnaActivity : BaseDialogActivity() {

    lateinit var binding: ActivityNoticeQnaBinding
    lateinit var adapter: NoticeAdapter

    /**
     * Only the exact string "notice" selects notice mode, so a missing extra also falls back to
     * notices.
     */
    private var noticeType: String = "notice"
    /**
     * Full, unfiltered list whose items are mutated in place when marked read; the adapter holds
     * either a filtered subset of it or, after mark-all-read, the whole list.
     */
    private var items: List<NoticeItem> = emptyList()
    @JvmField
    var filter: NoticeFilterType = NoticeFilterType.ALL
    /**
     * Cached number of items with read false, recomputed after every read change and shown on the
     * unread chip.
     */
    private var unreadCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ActivityNoticeQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so content is not drawn under the status and
        // navigation bars after enableEdgeToEdge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        noticeType = intent.getStringExtra(EXTRA_TYPE) ?: "notice"

        findViewById<TextView>(R.id.tv_header_title).text = if (isNotice()) "공지사항" else "Q&A"

        // 공지/문의 공통 리스트 레이아웃으로 렌더링한다.
        binding.llFilters.visibility = if (isNotice()) View.VISIBLE else View.GONE
        binding.llSearch.visibility  = if (isNotice()) View.GONE  else View.VISIBLE
        binding.tvEmptyTitle.text = if (isNotice()) "등록된 공지가 없습니다" else "등록된 문의 내용이 없습니다"
        binding.tvEmptyDesc.text  = if (isNotice()) "새 공지가 등록되면 알림으로 알려드립니다" else "아래 고객센터로 문의해 주세요"

        // recyclerView 위치 동적 설정 (constraint 변경)
        val params = binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
        // The list is constrained below whichever of the two bars is visible in this mode.
        params.topToBottom = if (isNotice()) R.id.ll_filters else R.id.ll_search
        binding.recyclerView.layoutParams = params

        // 이벤트 등록
        if (isNotice()) {
            // Each chip sets filter first, then restyles the chips and refilters, so both steps
            // read the new value.
            binding.chipAll.setOnClickListener    { filter = NoticeFilterType.ALL;       updateFilterChips(); applyFilters() }
            binding.chipUnread.setOnClickListener { filter = NoticeFilterType.UNREAD;    updateFilterChips(); applyFilters() }
            binding.chipImportant.setOnClickListener { filter = NoticeFilterType.IMPORTANT; updateFilterChips(); applyFilters() }
            findViewById<TextView>(R.id.tv_header_action).apply {
                text = "모두 읽음"
                ClickBinder.bind(this, NoticeQnaActionHandler(this@NoticeQnaActivity, 1))
            }
        } else {
            // Refilters on every edit, so the list narrows as the user types.
            binding.etSearch.addTextChangedListener(ActivityTextWatcher(0, this@NoticeQnaActivity))
            binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The done key only hides the keyboard; filtering has already happened in
                    // afterTextChanged.
                    getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(v.windowToken, 0)
                    true
                } else false
            }
            binding.btnClearSearch.setOnClickListener {
                // Setting empty text fires afterTextChanged, so the applyFilters call below runs
                // the empty-query filter a second time.
                binding.etSearch.setText("")
                getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
                applyFilters()
            }
        }

        // RecyclerView 설정
        // A tap expands the row; the adapter then asks DispatchFunction kind 4 for a missing body
        // and reports the tapped item, which marks it read.
        adapter = NoticeAdapter(
            if (isNotice()) BoardType.NOTICE else BoardType.FAQ,
            { item: NoticeItem -> onItemClick(item, (adapter.items as List<*>).indexOf(item)) },
            DispatchFunction(4, this)
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Without an item animator, diff dispatches and notifyItemChanged redraw rows with no
        // change animation.
        binding.recyclerView.itemAnimator = null

        // 데이터 로드
        val cmcdCd = if (isNotice()) "GENERAL_PORTAL" else "QNA_PORTAL"
        loadNotices(cmcdCd)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        try { ViewCleaner.clean(window.decorView) } catch (e: Exception) {}
        System.gc()
        super.onDestroy()
    }

    private fun isNotice() = noticeType == "notice"

    private fun loadNotices(cmcdCd: String) {
        showLoading()
        // Runs on the main thread in the lifecycle scope; it recounts unread items and refreshes
        // the chips and list, which shows the empty state while items is empty.
        // Before that it fetches the board's list (notices are important when pinned; every row
        // starts unread).
        lifecycleScope.launch {
            when (val result = PortalApi.searchNotices(NoticeSearchRequest(type = cmcdCd))) {
                is ApiSuccess -> items = result.value.content.map {
                    NoticeItem(it.id.toString(), it.title, "", it.createdAt?.take(10).orEmpty(), it.isFixed, false)
                }
                is Failure -> AppLogger.error("[NoticeQna] 목록 조회 실패: ${result.authErrorCode} ${result.problem?.detail}")
            }
            hideLoading()
            unreadCount = items.count { !it.read }
            updateFilterChips()
            applyFilters()
        }
    }

    fun applyFilters() {
        val query = if (isNotice()) ""
        else binding.etSearch.text.toString().trim()

        // An item stays only if it passes both the type filter and the trimmed, case-insensitive
        // title search. For example, with UNREAD and query "fee", an unread "Fee change" stays,
        // while a read item or an unread "Notice" drops. Notice mode always has an empty query,
        // and Q&A mode never changes filter from ALL.
        val filtered = items.filter { item ->
            val typeOk = when (filter) {
                NoticeFilterType.ALL       -> true
                NoticeFilterType.UNREAD    -> !item.read
                NoticeFilterType.IMPORTANT -> item.isImportant
            }
            val searchOk = query.isEmpty() || item.title.contains(query, ignoreCase = true)
            typeOk && searchOk
        }

        binding.recyclerView.visibility = if (filtered.isEmpty()) View.GONE else View.VISIBLE
        binding.llEmpty.visibility      = if (filtered.isEmpty()) View.VISIBLE else View.GONE
        val oldItems = adapter.items as List<*>
        // Rows are matched by no. The filtered list is set on the adapter before dispatch so
        // rebound rows read the new data, and expanded and loading positions are cleared because
        // they index the old list.
        DiffUtil.calculateDiff(ListDiffCallback(oldItems, ArrayList(filtered), { i: Int -> adapter.expandedPositions.contains(i) }, 0)).let {
            adapter.items = filtered
            adapter.expandedPositions.clear()
            adapter.loadingPositions.clear()
            it.dispatchUpdatesTo(adapter)
        }
    }

    fun updateFilterChips() {
        // Q&A mode has no chips, so there is nothing to update.
        if (!isNotice()) return
        binding.chipAll.text       = "전체 ${items.size}"
        binding.chipUnread.text    = "안 읽음 $unreadCount"
        // 안읽음 0이면 chip_unread 숨기고 모두읽음도 숨김
        val hasUnread = unreadCount > 0
        // With zero unread items, the unread chip and the header's mark-all action are hidden
        // together.
        binding.chipUnread.visibility = if (hasUnread) android.view.View.VISIBLE else android.view.View.GONE
        findViewById<TextView>(R.id.tv_header_action).visibility =
            if (hasUnread) android.view.View.VISIBLE else android.view.View.GONE
        listOf(
            binding.chipAll       to NoticeFilterType.ALL,
            binding.chipUnread    to NoticeFilterType.UNREAD,
            binding.chipImportant to NoticeFilterType.IMPORTANT
        ).forEach { (view, f) ->
            val selected = filter == f
            // Only the chip matching filter gets the on background and white text.
            view.setBackgroundResource(if (selected) R.drawable.bg_filter_chip_on  else R.drawable.bg_filter_chip_off)
            view.setTextColor(getColor(if (selected) R.color.white else R.color.sub_text))
        }
    }

    // 항목 펼침 및 읽음 처리
    private fun toggleItemRead(item: NoticeItem, position: Int) {
        // A row whose position is marked loading ignores taps.
        if (adapter.loadingPositions.contains(position)) return
        // An already read item just expands; only the first open of an unread item sets read,
        // recounts and refreshes the chips.
        if (item.read) {
            adapter.expandedPositions.add(position)
            adapter.notifyItemChanged(position)
            return
        }

        item.read = true
        adapter.expandedPositions.add(position)
        unreadCount = items.count { !it.read }
        updateFilterChips()
        adapter.notifyItemChanged(position)
    }

    // 단건 클릭
    // 처음 펼친 공지는 읽음 처리 (조회수 반영: NoticeDetailFetch)
    private fun onItemClick(item: NoticeItem, position: Int) {
        if (item.read) return
        NoticeQnaActionHandler(this, 0).invoke(item)
        // The adapter may hold a copy (with its loaded content), so the activity's own entry is
        // marked by id as well.
        item.read = true
        items.filter { it.id == item.id }.forEach { it.read = true }
        unreadCount = items.count { !it.read }
        updateFilterChips()
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    fun markAllNoticeAsRead() {
        val unreadItems = items.filter { it.read == false }
        // Nothing unread means no work, so repeated taps on the action do nothing.
        if (unreadItems.isEmpty()) return

        // 메모리 즉시 업데이트
        unreadItems.forEach { it.read = true }
        unreadCount = 0
        // The list is refiltered under the current filter, and every visible index is then
        // marked expanded. The unread chip goes with the last unread item, so its filter gives
        // way to ALL.
        if (filter == NoticeFilterType.UNREAD) filter = NoticeFilterType.ALL
        applyFilters()
        adapter.expandedPositions.addAll((adapter.items as List<*>).indices)
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        // Chips refresh last, and with a count of zero the unread chip and the header action
        // disappear.
        updateFilterChips()
    }

    companion object {
        /**
         * Intent extra key for the mode string.
         */
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        const val DEFAULT_VALUE = 0
    }
}
