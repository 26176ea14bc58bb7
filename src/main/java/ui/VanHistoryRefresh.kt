/*
 * Picks one of three ways to reload the history screen, by kind: on every reconciler result, on
 * each lifecycle start of the activity, or once after reconciling pending payments.
 */
package ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.sfin.sfinpay.activity.VanHistoryActivity
import app.payment.history.PaymentReconciler

class VanHistoryRefresh(
    private val kind: Int,
    private val activity: VanHistoryActivity,
) {

    suspend fun run() {
        when (kind) {
            // Reloads the history whenever the reconciler reports a result; never returns.
            0 -> {
                PaymentReconciler.resultFlow.collect { activity.loadHistory() }
            }
            1 -> {
                // repeatOnLifecycle suspends until the activity is destroyed. It reruns
                // loadHistory each time the activity reaches STARTED and cancels that run when it
                // stops.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    activity.loadHistory()
                }
            }
            // Pull-to-refresh: reconcile first, then reload and stop the spinner.
            else -> {
                PaymentReconciler.reconcilePending()
                activity.loadHistory()
                activity.binding.swipeRefresh.isRefreshing = false
            }
        }
    }
}
