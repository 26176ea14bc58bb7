/*
 * Sizes the cancel screen's gauge fill to the share of the cancel window still left: the fill is
 * the track's width times seconds / timeLimitSeconds (a full window fills the track, none leaves
 * it empty).
 */
package app.payment

import android.view.View
import android.widget.FrameLayout

class GaugeUpdater(
    private val seconds: Long,
    private val fragment: CancelPaymentFragment,
    private val gaugeFill: View,
    private val gaugeTrack: FrameLayout
) {
    fun update() {
        val limit = fragment.timeLimitSeconds.coerceAtLeast(1L)
        val share = seconds.coerceIn(0L, limit).toFloat() / limit
        val params = gaugeFill.layoutParams
        params.width = (gaugeTrack.width * share).toInt()
        gaugeFill.layoutParams = params
    }
}
