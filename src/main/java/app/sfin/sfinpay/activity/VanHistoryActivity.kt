/*
 * Lists the payment records kept on this device (PaymentHistoryStore) under one of three filters:
 * today's, every record the store still keeps (seven days), or payment requests still pending.
 * Rows are PaymentHistoryAdapter kind 0 rows: a row shows its date above it when the date differs
 * from the row before, and a cancel button while the store says the VAN approval can still be
 * cancelled. The list reloads on each start, on every reconciler result and after a pull to
 * refresh (VanHistoryRefresh). A confirmed cancel (VanCancelConfirmCallback) sends the approval's
 * cancel to the external VAN app, and its answer comes back to VanCancelResultHandler.
 */
package app.sfin.sfinpay.activity

import app.payment.VAN_CANCEL_TRAN
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.HistoryFilter
import app.payment.history.PaymentHistoryStore
import app.router.IntentRouter
import app.sfin.common.history.PaymentRecord
import app.sfin.sfinpay.R
import app.sfin.sfinpay.databinding.ActivityVanHistoryBinding
import base.BaseDialogActivity
import kotlinx.coroutines.launch
import ui.HistoryDiffCallback
import ui.MultiModeHandler
import ui.PaymentHistoryAdapter
import ui.PaymentRecordItem
import ui.VanCancelResultHandler
import ui.VanHistoryClickListener
import ui.VanHistoryRefresh

class VanHistoryActivity : BaseDialogActivity() {

    lateinit var binding: ActivityVanHistoryBinding
    lateinit var adapter: PaymentHistoryAdapter

    /**
     * Which records loadHistory lists; the chips (VanHistoryClickListener) change it and reload.
     */
    @JvmField
    var filter: HistoryFilter = HistoryFilter.TODAY

    /**
     * The record whose cancel is with the VAN app; VanCancelResultHandler takes it and clears it.
     */
    @JvmField
    var pendingCancelRecord: PaymentRecord? = null

    /**
     * Registered while the activity is built, as the result API requires; the VAN app's answer
     * goes to VanCancelResultHandler.
     */
    val kovanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), VanCancelResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVanHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiModeHandler(9))

        findViewById<TextView>(R.id.tv_header_title).text = "VAN 결제 내역"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(VanHistoryClickListener(this, 0))
        binding.chipToday.setOnClickListener(VanHistoryClickListener(this, 1))
        binding.chipRecent.setOnClickListener(VanHistoryClickListener(this, 2))
        binding.chipPending.setOnClickListener(VanHistoryClickListener(this, 3))

        adapter = PaymentHistoryAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Pull to refresh asks the server about pending requests first, then reloads.
        binding.swipeRefresh.setOnRefreshListener {
            lifecycleScope.launch { VanHistoryRefresh(2, this@VanHistoryActivity).run() }
        }
        // Both run until the activity is destroyed: a reload on every reconciler result, and one
        // each time the activity starts (the first load included).
        lifecycleScope.launch { VanHistoryRefresh(0, this@VanHistoryActivity).run() }
        lifecycleScope.launch { VanHistoryRefresh(1, this@VanHistoryActivity).run() }
    }

    /**
     * Reads the store again and shows the records the filter selects, newest first, diffing them
     * into the list. The empty text shows when nothing matches.
     */
    fun loadHistory() {
        val records: List<PaymentRecord> = when (filter) {
            HistoryFilter.TODAY -> PaymentHistoryStore.filterTodayRecords(PaymentHistoryStore.loadSortedRecords())
            HistoryFilter.RECENT -> PaymentHistoryStore.loadSortedRecords()
            HistoryFilter.PENDING -> PaymentHistoryStore.loadPendingRecords()
        }
        val items = ArrayList<PaymentRecordItem>(records.size)
        records.forEachIndexed { index, record ->
            // The date shows above the first row of each date; the cancel button only on VAN
            // approvals still inside their cancel window (PG payments are not cancelled here).
            val firstOfDate = index == 0 || records[index - 1].sevDate != record.sevDate
            val cancellable = !record.isPg && PaymentHistoryStore.isCancellable(record)
            items.add(PaymentRecordItem(record, firstOfDate, cancellable, false))
        }
        val oldItems = adapter.items as List<*>
        val diff = DiffUtil.calculateDiff(HistoryDiffCallback(oldItems, items, 0))
        adapter.items = items
        diff.dispatchUpdatesTo(adapter)
        binding.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        updateFilterChips()
    }

    /**
     * Whether the record is cancelled by now. A row can be older than the store (a cancel answered
     * before the list reloaded), so the store's copy with the same approval number and date, the
     * pair markCancelled matches on, is asked too.
     */
    fun isCancelled(record: PaymentRecord): Boolean =
        record.isCancelled || PaymentHistoryStore.loadRecords().any {
            it.authNo == record.authNo && it.sevDate == record.sevDate && it.isCancelled
        }

    /**
     * Sends the cancel of a VAN approval to the VAN app: the cancel code for its kind, the original
     * installment (for cash receipts the receipt kind), amounts, date and approval number, and for
     * cash receipts the customer number. The record waits in pendingCancelRecord for the answer;
     * when no VAN app is installed the wait ends at once and a popup says so.
     */
    fun startCancel(record: PaymentRecord) {
        val cash = record.tranDiv == "VANE" || record.tranDiv == "VANI" || record.tranDiv == "VANV"
        val intent = IntentRouter.buildApprovalIntent(
            VAN_CANCEL_TRAN[record.tranDiv] ?: "D4",
            if (cash) (if (record.tranDiv == "VANE") "01" else "00") else record.install.ifBlank { "00" },
            record.supplyAmount.toString().padStart(9, '0'),
            record.sevDate,
            record.authNo,
            if (cash) record.rawIdno.ifBlank { record.identifier } else "",
            record.vatAmount.toString().padStart(9, '0'),
            record.freeAmount.toString().padStart(9, '0'),
            "",
            0
        )
        pendingCancelRecord = record
        showLoading()
        try {
            kovanLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            pendingCancelRecord = null
            hideLoading()
            showPopup(getString(R.string.cant_find_app_kovanandvpos), "", true, false, null)
        }
    }

    private fun updateFilterChips() {
        listOf(
            binding.chipToday to HistoryFilter.TODAY,
            binding.chipRecent to HistoryFilter.RECENT,
            binding.chipPending to HistoryFilter.PENDING
        ).forEach { (view, f) ->
            // Only the chip of the current filter gets the on background and white text.
            val selected = filter == f
            view.setBackgroundResource(if (selected) R.drawable.bg_filter_chip_on else R.drawable.bg_filter_chip_off)
            view.setTextColor(getColor(if (selected) R.color.white else R.color.sub_text))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
