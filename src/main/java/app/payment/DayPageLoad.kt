/*
 * Loads one page of the selected day's transactions for fetchDayPage. requestId is the fragment's
 * request counter at launch, so PaymentHistoryLoader can drop the answer when a newer request was
 * started meanwhile; isInitial tells it which loading indicator to clear.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope

class DayPageLoad(
    private val fragment: SalesCalendarFragment,
    private val date: String,
    private val page: Int,
    private val requestId: Int,
    private val isInitial: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PaymentHistoryLoader(fragment, date, page, requestId, isInitial).load()
    }
}
