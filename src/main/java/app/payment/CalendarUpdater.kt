/*
 * Runs one calendar screen step, picked by step, against a SalesCalendarFragment. Step 0 and any
 * unlisted value reload the month and selected day, step 1 derives a height for the day detail
 * sheet from the laid-out header, step 2 fits the empty-day view to the sheet's collapsed value,
 * and step 3 hides the loading spinner. Step 1 posts step 2 to llDayEmpty when the value changed
 * and that view is visible.
 */
package app.payment

import android.widget.LinearLayout
import app.sfin.sfinpay.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.FeatureFlags

class CalendarUpdater(val fragment: SalesCalendarFragment, val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                if (fragment.view != null && FeatureFlags.isEnabled("calendar")) {
                    fragment.refreshMonth()
                    fragment.selectedDate?.let { fragment.loadDay(it) }
                }
            }

            1 -> {
                val root = fragment.view ?: return
                val topSafe = root.findViewById<android.view.View>(R.id.calendar_root_layout)
                val topFixed = root.findViewById<android.view.View>(R.id.calendar_root)
                // A zero height means layout has not run yet, so the window positions below would
                // be meaningless and the step quits.
                if (topSafe.height == 0 || topFixed.height == 0) return
                val loc1 = IntArray(2)
                topSafe.getLocationInWindow(loc1)
                val loc2 = IntArray(2)
                topFixed.getLocationInWindow(loc2)
                // relTop is the header's bottom measured from the root's top. For example, a root
                // at y=100 and a header at y=160 with height 300 give 360, so a 1200 px root
                // leaves 840, never less than 120 dp (360 px at density 3).
                val relTop = loc2[1] - loc1[1] + topFixed.height
                val safeHeight = Math.max(topSafe.height - relTop, (120 * fragment.resources.displayMetrics.density).toInt())
                val bb = BottomSheetBehavior.from(fragment.sheetDayDetail)
                // -1 stands for an automatic peek height
                val collapsed = bb.peekHeight
                if (collapsed != safeHeight) {
                    bb.peekHeight = safeHeight
                    if (fragment.llDayEmpty.visibility == android.view.View.VISIBLE) {
                        fragment.llDayEmpty.post(CalendarUpdater(fragment, 2))
                    }
                }
            }

            2 -> {
                if (fragment.isAdded) {
                    val parent = fragment.llDayEmpty.parent as? android.view.View ?: return
                    val bb = BottomSheetBehavior.from(fragment.sheetDayDetail)
                    val collapsed = bb.peekHeight
                    // peekY is the collapsed value minus llDayEmpty's offset, for example 840 -
                    // (200 + 40) = 600. When collapsed is -1 or below that offset, nothing
                    // changes.
                    val peekY = collapsed - (parent.top + fragment.llDayEmpty.top)
                    if (peekY > 0) {
                        val lp = fragment.llDayEmpty.layoutParams as LinearLayout.LayoutParams
                        // Params are only reassigned when they differ, because assigning them
                        // requests a new layout.
                        if (lp.height != peekY || lp.weight != 0f) {
                            lp.height = peekY
                            lp.weight = 0f
                            fragment.llDayEmpty.layoutParams = lp
                        }
                    }
                }
            }

            3 -> {
                fragment.progressCalendarLoading.visibility = android.view.View.GONE
            }

            else -> {
                if (fragment.view != null && FeatureFlags.isEnabled("calendar")) {
                    fragment.refreshMonth()
                    fragment.selectedDate?.let { fragment.loadDay(it) }
                }
            }
        }
    }
}
