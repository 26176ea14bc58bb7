/*
 * Sizes the cancel screen's time gauge: the fill takes the share of the track's width that the
 * remaining seconds are of the fragment's time limit (timeLimitSeconds: 299 s, or a day for VAN
 * payments), so 150 s left of 299 fills about half the track, and 0 s leaves it empty.
 * CancelPaymentFragment calls update() at once when the track has been laid out, or posts this
 * through ActionRunnable kind 29, which runs it only while the fragment's view is still there.
 */
package app.payment

import android.view.View
import android.widget.FrameLayout

class GaugeUpdater(
    private val seconds: Long,
    private val fragment: CancelPaymentFragment,
    private val gaugeFill: View,
    private val gaugeTrack: FrameLayout,
) : Runnable {

    fun update() {
        val limit = fragment.timeLimitSeconds
        val share = if (limit > 0L) (seconds.toFloat() / limit).coerceIn(0f, 1f) else 0f
        val params = gaugeFill.layoutParams
        params.width = (gaugeTrack.width * share).toInt()
        gaugeFill.layoutParams = params
    }

    override fun run() = update()
}
