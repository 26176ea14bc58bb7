/*
 * Shows a role-dependent list screen. The stored user type picks the title, the empty-state icon,
 * whether the header shows, and which of two adapters feeds the shared RecyclerView. setupView
 * does the first load, and onResume and onHiddenChanged post a reload that is gated by the "risk"
 * feature flag. Admins get risk transactions gathered page by page through fetchRiskTransactions,
 * and franchises get unsettled settlements through SettlementLoadCoroutine.
 * Both paths submit to their own adapter, reveal the
 * list and hide the empty state, and they share isDataLoaded so the loading indicator appears only
 * before the first finished load.
 */
package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import api.ApiSuccess
import api.Failure
import api.PortalApi
import app.sfin.common.network.dto.PageRequest
import app.sfin.common.network.dto.PaymentErrorCode
import app.sfin.common.network.dto.RiskTransactionItemDto
import app.sfin.common.network.dto.RiskTransactionSearchRequest
import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App
import config.FeatureFlags
import logging.AppLogger
import model.UserType
import app.task.DayLoadingProgress
import app.ui.list.RiskSettlementAdapter
import kotlinx.coroutines.launch

/**
 * 가맹은 미정산 내역, 관리자는 리스크 관리 목록을 보여주는 화면.
 */
class RiskManageFragment : Fragment() {

    lateinit var loadingProgress: DayLoadingProgress
    /**
     * Set to true after any finished load, whether it succeeded or not, so later reloads refresh
     * silently without the progress indicator.
     */
    var isDataLoaded = false
    /**
     * Each role keeps its own adapter instance so its list survives reloads, and only the one
     * attached in setupView ever receives data.
     */
    val riskAdapter = RiskSettlementAdapter(0)
    val settleAdapter = RiskSettlementAdapter(1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_risk_manage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingProgress = DayLoadingProgress(9, view.findViewById(R.id.progress_risk_manage_loading))

        // 제목과 빈 화면 아이콘은 역할별로 분기하고, 헤더는 ADMIN 에만 보인다.
        val userType = UserType.fromName(App.prefs!!.getString("userType", "F")!!)
        view.findViewById<TextView>(R.id.tv_risk_manage_title).text =
            if (userType == UserType.FRANCHISE) "미정산 내역" else "리스크 관리"
        view.findViewById<View>(R.id.ll_risk_manage_header).visibility =
            if (userType == UserType.AGENT) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.iv_risk_manage_empty_icon).setImageResource(
            if (userType == UserType.FRANCHISE) R.drawable.receipt_24px else R.drawable.gpp_maybe_24px)

        // 공통 RecyclerView + 공통 DayLoadingProgress + 공통 empty 상태.
        when (userType) {
            // Any role other than ADMIN or FRANCHISE gets no adapter and no load, and the screen
            // shows the placeholder empty message instead.
            UserType.AGENT -> {
                view.findViewById<RecyclerView>(R.id.rv_risk_manage_list).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = riskAdapter
                    itemAnimator = null
                }
                // The first load runs here without checking the feature flag; only later reloads
                // through reloadIfEnabled check it.
                loadRiskTransactions()
            }
            UserType.FRANCHISE -> {
                view.findViewById<RecyclerView>(R.id.rv_risk_manage_list).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = settleAdapter
                    itemAnimator = null
                }
                view.findViewById<View>(R.id.rv_risk_manage_list).setBackgroundColor(
                    requireContext().getColor(R.color.surface_alt))
                loadSettlements()
            }
            else -> showEmptyMessage("준비 중입니다")
        }
    }

    fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            // Posting defers the reload to the view's message queue, and skipping it while hidden
            // avoids loading for a fragment that is hidden behind another.
            view?.post { reloadIfEnabled() }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view?.post { reloadIfEnabled() }
        }
    }

    fun reloadIfEnabled() {
        // A posted runnable can arrive after the view is destroyed, and this check keeps the
        // loaders from running for a missing view.
        if (view == null) return
        if (!FeatureFlags.isEnabled("risk")) return
        // The role is re-read from preferences on every reload, falling back to "F" when the key
        // is unset.
        val userType = UserType.fromName(App.prefs!!.getString("userType", "F")!!)
        when (userType) {
            UserType.AGENT -> loadRiskTransactions()
            UserType.FRANCHISE -> loadSettlements()
            else -> {}
        }
    }

    /** 가맹 — 미정산 내역을 읽는다. 첫 로드 전에만 로딩 표시. */
    fun loadSettlements() {
        // onResume and onHiddenChanged can both start a load, and each launched coroutine finishes
        // independently, so the last one to submit decides the list contents.
        if (!isDataLoaded) loadingProgress.show()
        // SettlementLoadCoroutine fills the list, the totals and the week strip, or the empty
        // message; it sets the first-load flag and hides the progress itself.
        lifecycleScope.launch { SettlementLoadCoroutine(this@RiskManageFragment)() }
    }

    /** 관리자 — 리스크 거래 목록을 읽는다. 첫 로드 전에만 로딩 표시. */
    fun loadRiskTransactions() {
        if (!isDataLoaded) loadingProgress.show()
        lifecycleScope.launch {
            val result = fetchRiskTransactions()
            if (result != null) {
                riskAdapter.submitList(result.items)
                showRiskList()
            }
            isDataLoaded = true
            loadingProgress.hide()
        }
    }

    /**
     * 리스크 거래를 페이지 단위(100건)로 최대 20 페이지까지 모은다.
     */
    suspend fun fetchRiskTransactions(): RiskPageResult? {
        val all = ArrayList<RiskTransactionItemDto>()
        var page = 0
        var totalPages = 1
        var totalElements = 0
        // totalPages starts at 1 so the first request is always made, and its reply sets the real
        // count. For example, with 35 pages of 100 items, pages 0 to 19 are fetched, which gives
        // 2000 items and triggers the warning below.
        while (page < totalPages && page < 20) {
            val data = when (val res = PortalApi.searchRiskTransactions(
                RiskTransactionSearchRequest(
                    page = PageRequest(page, 100),
                ))) {
                is ApiSuccess -> res.data
                else -> {
                    // Any reply that is not a success is cast to ApiResult.Failure, and its error
                    // code, which may be null, is mapped only for the log line.
                    val code = PaymentErrorCode.fromRaw((res as Failure).problem?.errorCode)
                    AppLogger.error("리스크 거래 조회 실패(page=$page): $code")
                    // 첫 페이지 실패는 전체 실패로 간주, 이후 페이지 실패는 받은 데까지 반환.
                    return if (page == 0) null else RiskPageResult(totalElements, all)
                }
            }
            totalPages = data.page.totalPages
            totalElements = data.page.totalElements
            all.addAll(data.content)
            page++
        }
        // This is true only when the 20-page cap ended the loop, because otherwise page has
        // reached totalPages.
        if (page < totalPages) {
            AppLogger.warn("리스크 감지 ${totalElements}건 중 ${all.size}건까지만 받았다(상한 20 페이지)")
        }
        return RiskPageResult(totalElements, all)
    }

    fun showRiskList() {
        view?.findViewById<View>(R.id.rv_risk_manage_list)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.ll_risk_manage_empty)?.visibility = View.GONE
    }

    /**
     * Hides the summary cards and the week strip as well as the list, so only the message remains;
     * showRiskList does not bring those cards back.
     */
    fun showEmptyMessage(message: String) {
        view?.findViewById<View>(R.id.card_risk_summary)?.visibility = View.GONE
        view?.findViewById<View>(R.id.card_settle_summary)?.visibility = View.GONE
        view?.findViewById<View>(R.id.card_week_strip)?.visibility = View.GONE
        view?.findViewById<View>(R.id.rv_risk_manage_list)?.visibility = View.GONE
        view?.findViewById<View>(R.id.ll_risk_manage_empty)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_risk_manage_empty_message)?.text = message
    }
}
