/*
 * Loads one month of the sales calendar for refreshMonth: the year's holiday names and the
 * month's daily sales (MerchantSalesLoader.loadCalendar, which renders the grid, or an empty month
 * on failure), then hides the first-load spinner (CalendarUpdater step 3).
 */
package common

import app.payment.CalendarUpdater
import app.payment.SalesCalendarFragment
import kotlinx.coroutines.CoroutineScope
import ui.MerchantSalesLoader

class CalendarMonthLoad(
    private val fragment: SalesCalendarFragment,
    private val year: Int,
    private val monthKey: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        MerchantSalesLoader(fragment, year, monthKey, monthKey).loadCalendar()
        CalendarUpdater(fragment, 3).run()
    }
}
