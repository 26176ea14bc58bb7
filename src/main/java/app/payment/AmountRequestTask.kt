/*
 * Page mode 0 requests per-merchant amount sales; any other mode requests summary sales.
 */
package app.payment

import api.PortalApi

suspend fun requestAmount(pageMode: Int, date: String, kind: String) =
    when (pageMode) {
        0 -> PortalApi.getSalesByMerchant(date, kind, "amount")
        else -> PortalApi.getSalesSummary(date, kind, null)
    }
