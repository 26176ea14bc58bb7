/*
 * Wraps each portal HTTP endpoint as a suspend function that returns an ApiResult and logs the
 * decoded payload when the call succeeds. Every method follows the same path. It builds an OkHttp
 * request: a GET with optional query parameters, or a POST whose JSON body is encoded by
 * NetworkModule.jsonConfig. It then takes a client from NetworkModule, runs executeAs on the IO
 * dispatcher, and inspects the result in an also block or an equivalent check. Only getCompanyInfo
 * uses the public client; every other method uses the API client. Non-success results pass through
 * unchanged and unlogged, so callers must handle them.
 */
package api

import app.sfin.common.network.dto.CancelLatestRequest
import app.sfin.common.network.dto.CancelLatestResultData
import app.sfin.common.network.dto.CompanyInfoData
import app.sfin.common.network.dto.DeviceData
import app.sfin.common.network.dto.DeviceRegisterRequest
import app.sfin.common.network.dto.HomeSalesData
import app.sfin.common.network.dto.KeyInPaymentData
import app.sfin.common.network.dto.KeyInPaymentRequest
import app.sfin.common.network.dto.MerchantSearchRequest
import app.sfin.common.network.dto.MerchantSummaryDto
import app.sfin.common.network.dto.NoticeDetailData
import app.sfin.common.network.dto.NoticeSearchData
import app.sfin.common.network.dto.NoticeSearchRequest
import app.sfin.common.network.dto.PaymentAppListData
import app.sfin.common.network.dto.PaymentRequestCreateRequest
import app.sfin.common.network.dto.PaymentRequestData
import app.sfin.common.network.dto.ProfileData
import app.sfin.common.network.dto.RevokeRequest
import app.sfin.common.network.dto.RiskTransactionSearchData
import app.sfin.common.network.dto.RiskTransactionSearchRequest
import app.sfin.common.network.dto.SalesByMerchantData
import app.sfin.common.network.dto.SalesCalendarData
import app.sfin.common.network.dto.SalesSummaryData
import app.sfin.common.network.dto.SettingsBadgesData
import app.sfin.common.network.dto.SettingsBadgesReadData
import app.sfin.common.network.dto.TermsDetailData
import app.sfin.common.network.dto.TermsListData
import app.sfin.common.network.dto.TransactionDetailDto
import app.sfin.common.network.dto.TransactionQuickSearchRequest
import app.sfin.common.network.dto.TransactionSearchData
import app.sfin.common.network.dto.UnsettledSettlementItemDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no mutable state. Each call builds its own Request and reads only the constant media type,
 * so the methods need no particular call order among themselves.
 */
object PortalApi {

    /**
     * Content type shared by every JSON POST body here. The explicit utf-8 charset is the one
     * OkHttp's String.toRequestBody uses to encode the text.
     */
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Fetches company info with a GET to a fixed URL. On success it logs the name, CEO, business
     * number, address and customer-center contact. A null customerCenter makes phone, hours and
     * email each print as null through the safe calls.
     */
    suspend fun getCompanyInfo(): ApiResult<CompanyInfoData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/public/homepage/company-info")
            .get()
            .build()
        // The public homepage endpoint uses the client without portal authentication
        val client = NetworkModule.getOkHttpClient()

        // executeAs runs on Dispatchers.IO, keeping the network call off the caller's dispatcher.
        // withContext returns the result to the caller's context before also inspects it.
        return withContext(Dispatchers.IO) {
            client.executeAs<CompanyInfoData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                AppLogger.info(
                    "[CompanyInfo] name=${d.companyName} ceo=${d.ceoName} businessNo=${d.businessNo} " +
                        "address=${d.address} phone=${d.customerCenter?.phone} " +
                        "hours=${d.customerCenter?.hours} email=${d.customerCenter?.email}",
                )
            }
        }
    }

    /**
     * GETs the home sales snapshot and logs each section on its own line. Every section is
     * nullable, so a missing section prints null fields instead of throwing.
     */
    suspend fun getHomeSales(): ApiResult<HomeSalesData> {
        // No query parameters are added, so the builder only parses the literal into an HttpUrl.
        // toHttpUrl throws IllegalArgumentException if the string is not a valid URL.
        val url = "https://shop.portal.example/api/v1/portal/mobile/home-sales".toHttpUrl().newBuilder()
            .build()
        val apiRequest = Request.Builder()
            .url(url)
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<HomeSalesData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                AppLogger.info("[HomeSales] baseDate=${d.baseDate} generatedAt=${d.generatedAt}")
                AppLogger.info(
                    "[HomeSales] monthToDate: label=${d.monthToDate?.label} " +
                        "amount=${d.monthToDate?.amount} untilDate=${d.monthToDate?.untilDate}",
                )
                AppLogger.info(
                    "[HomeSales] today: date=${d.today?.date} amount=${d.today?.amount} " +
                        "changeRate=${d.today?.changeRateFromPreviousDay}",
                )
                AppLogger.info(
                    "[HomeSales] previousDay: date=${d.previousDay?.date} " +
                        "amount=${d.previousDay?.amount}",
                )
                AppLogger.info(
                    "[HomeSales] previousWeekSameDay: date=${d.previousWeekSameDay?.date} " +
                        "amount=${d.previousWeekSameDay?.amount}",
                )

                // A null or empty weeklyBars list logs one zero-count line. Otherwise it logs a
                // header with the size and one line per bar; for example, 7 bars give one header
                // and indices 0 through 6.
                val bars = d.weeklyBars
                if (bars.isNullOrEmpty()) {
                    AppLogger.info("[HomeSales.weeklyBars] (0건)")
                } else {
                    AppLogger.info("[HomeSales.weeklyBars] ${bars.size}건 ---")
                    bars.forEachIndexed { index, bar ->
                        AppLogger.info("[HomeSales.weeklyBars] [$index] date=${bar.date} amount=${bar.amount}")
                    }
                }
            }
        }
    }

    /**
     * Lists payment apps for a use case. useCase is always sent, and available is sent only when
     * non-null. For example, useCase "A" with available false yields ?useCase=A&available=false,
     * while available null yields only ?useCase=A.
     */
    suspend fun getPaymentApps(useCase: String, available: Boolean?): ApiResult<PaymentAppListData> {
        val url = "https://shop.portal.example/api/v1/portal/payment-apps".toHttpUrl().newBuilder()
            .addQueryParameter("useCase", useCase)
            .apply { if (available != null) addQueryParameter("available", available.toString()) }
            .build()
        val apiRequest = Request.Builder()
            .url(url)
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<PaymentAppListData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                // The summary line prints response fields, not the arguments. It shows the
                // server's echoed useCase alongside its total and matched counts.
                val d = result.value
                AppLogger.info(
                    "[PaymentApps] useCase=${d.useCase} merchantId=${d.merchantId} " +
                        "totalCount=${d.totalCount} matchedCount=${d.matchedCount}",
                )
                val items = d.items
                // Same null-or-empty rule as the other list logs: one zero-count line, or a header
                // plus one indexed line per item.
                if (items.isNullOrEmpty()) {
                    AppLogger.info("[PaymentApps.items] (0건)")
                } else {
                    AppLogger.info("[PaymentApps.items] ${items.size}건 ---")
                    items.forEachIndexed { index, item ->
                        AppLogger.info(
                            "[PaymentApps.items] [$index] merchantAppId=${item.merchantAppId} " +
                                "appName=${item.appName} appStatus=${item.appStatus} " +
                                "paymentAvailable=${item.paymentAvailable}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the mobile profile. The response may carry a merchant profile, an agency profile, both
     * or neither. Each non-null profile gets its own log line after the profileType line, so a
     * response with neither logs only profileType.
     */
    suspend fun getProfile(): ApiResult<ProfileData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/profile")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<ProfileData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val p = result.value
                AppLogger.info("[Profile] profileType=${p.profileType}")
                p.merchantProfile?.let { m ->
                    AppLogger.info(
                        "[Profile.merchant] id=${m.merchantId} name=${m.merchantName} " +
                            "code=${m.merchantCode} phone=${m.phone} vanProvider=${m.vanProvider} " +
                            "status=${m.status}",
                    )
                }
                p.agencyProfile?.let { a ->
                    AppLogger.info(
                        "[Profile.agency] id=${a.agencyId} name=${a.agencyName} " +
                            "code=${a.agencyCode} phone=${a.phone} email=${a.email} " +
                            "status=${a.status}",
                    )
                }
            }
        }
    }

    /**
     * Fetches per-merchant sales for a date range. startDate and endDate are sent as given, with
     * no parsing or ordering check here. sort is left out of the query entirely when null.
     */
    suspend fun getSalesByMerchant(
        startDate: String,
        endDate: String,
        sort: String?,
    ): ApiResult<SalesByMerchantData> {
        val url = "https://shop.portal.example/api/v1/portal/mobile/sales/by-merchant".toHttpUrl().newBuilder()
            .addQueryParameter("startDate", startDate)
            .addQueryParameter("endDate", endDate)
            .apply { if (sort != null) addQueryParameter("sort", sort) }
            .build()
        val apiRequest = Request.Builder()
            .url(url)
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<SalesByMerchantData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                // Logs only the items list. The response is read for nothing else, and a null or
                // empty list produces the zero-count line.
                val items = result.value.items
                if (items.isNullOrEmpty()) {
                    AppLogger.info("[SalesByMerchant.items] (0건)")
                } else {
                    AppLogger.info("[SalesByMerchant.items] ${items.size}건 ---")
                    items.forEachIndexed { index, item ->
                        AppLogger.info(
                            "[SalesByMerchant.items] [$index] merchantId=${item.merchantId} " +
                                "name=${item.merchantName} amount=${item.approvalAmount} " +
                                "count=${item.transactionCount}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Fetches the daily sales calendar for a month. merchantId is optional and is sent as its
     * decimal text; for example, 42 becomes merchantId=42. When it is null, only month is sent.
     */
    suspend fun getSalesCalendar(month: String, merchantId: Int?): ApiResult<SalesCalendarData> {
        val url = "https://shop.portal.example/api/v1/portal/mobile/sales/calendar".toHttpUrl().newBuilder()
            .addQueryParameter("month", month)
            .apply { if (merchantId != null) addQueryParameter("merchantId", merchantId.toString()) }
            .build()
        val apiRequest = Request.Builder()
            .url(url)
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<SalesCalendarData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                // merchantId in this line is the argument, not a response field, so it prints null
                // when none was passed. The day count falls back to 0 when days is null.
                AppLogger.info(
                    "[SalesCalendar] month=${d.month} merchantId=$merchantId " +
                        "generatedAt=${d.generatedAt} days=${d.days?.size ?: 0}건",
                )
                val days = d.days
                if (days.isNullOrEmpty()) {
                    AppLogger.info("[SalesCalendar.days] (0건)")
                } else {
                    AppLogger.info("[SalesCalendar.days] ${days.size}건 ---")
                    // Each day prints approval, cancel and net amounts as the server returned
                    // them. Nothing here checks that net equals approval minus cancel.
                    days.forEachIndexed { index, day ->
                        AppLogger.info(
                            "[SalesCalendar.days] [$index] date=${day.date} approval=${day.approvalAmount} " +
                                "cancel=${day.cancelAmount} net=${day.netAmount} " +
                                "count=${day.transactionCount} isToday=${day.isToday}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Fetches sales totals for a date range, optionally narrowed to one merchant. It uses the same
     * request flow as the other GETs.
     */
    suspend fun getSalesSummary(
        startDate: String,
        endDate: String,
        merchantId: Int?,
    ): ApiResult<SalesSummaryData> {
        val url = "https://shop.portal.example/api/v1/portal/mobile/sales/summary".toHttpUrl().newBuilder()
            .addQueryParameter("startDate", startDate)
            .addQueryParameter("endDate", endDate)
            .apply { if (merchantId != null) addQueryParameter("merchantId", merchantId.toString()) }
            .build()
        val apiRequest = Request.Builder()
            .url(url)
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        // Uses a local val and an explicit return instead of also. The behaviour is the same: the
        // result is returned unchanged whether or not it succeeded.
        val result = withContext(Dispatchers.IO) {
            client.executeAs<SalesSummaryData>(apiRequest)
        }
        if (result is ApiSuccess) {
            val s = result.value
            // The range and merchantId come from the arguments, so the log records what was asked
            // for alongside the counts and amounts that came back.
            AppLogger.info(
                "[SalesSummary] $startDate~$endDate merchantId=$merchantId " +
                    "transactionCount=${s.transactionCount} " +
                    "approvalCount=${s.approvalCount} approvalAmount=${s.approvalAmount} " +
                    "cancelCount=${s.cancelCount} cancelAmount=${s.cancelAmount} " +
                    "feeAmount=${s.feeAmount} settlementAmount=${s.settlementAmount}",
            )
        }
        return result
    }

    /**
     * Reads the notice and Q&A badge values for the settings screen. markSettingsBadgesRead is the
     * call that posts the read marker for these badges.
     */
    suspend fun getSettingsBadges(): ApiResult<SettingsBadgesData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/settings-badges")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<SettingsBadgesData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val b = result.value
                AppLogger.info("[SettingsBadges] notices=${b.notices} qna=${b.qna} generatedAt=${b.generatedAt}")
            }
        }
    }

    /**
     * Fetches one terms document. termsKey is placed into the path exactly as passed, so it must
     * already form a single valid path segment.
     */
    suspend fun getTermsDetail(termsKey: String): ApiResult<TermsDetailData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/terms/$termsKey")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<TermsDetailData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                // Logs the content length instead of the content itself. A null content prints 0.
                AppLogger.info(
                    "[TermsDetail] key=${d.termsTypeKey} title=${d.title} " +
                        "format=${d.contentFormat} version=${d.version} " +
                        "effectiveDate=${d.effectiveDate} contentLength=${d.content?.length ?: 0}",
                )
            }
        }
    }

    /**
     * Lists terms entries. Each log line records the key, title, required flag, display order and
     * whether content exists.
     */
    suspend fun getTermsList(): ApiResult<TermsListData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/terms")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<TermsListData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val terms = result.value.terms
                if (terms.isNullOrEmpty()) {
                    AppLogger.info("[TermsList.terms] (0건)")
                } else {
                    AppLogger.info("[TermsList.terms] ${terms.size}건 ---")
                    terms.forEachIndexed { index, t ->
                        AppLogger.info(
                            "[TermsList.terms] [$index] key=${t.termsTypeKey} title=${t.title} " +
                                "required=${t.required} order=${t.displayOrder} hasContent=${t.hasContent}",
                        )
                    }
                }
            }
        }
    }

    /**
     * The response body decodes straight into a List, not a wrapper object, so executeAs is given
     * the list type directly.
     */
    suspend fun getUnsettledSettlements(): ApiResult<List<UnsettledSettlementItemDto>> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/settlements/unsettled")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<List<UnsettledSettlementItemDto>>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val items = result.value
                // The declared list type is non-null, so in practice only an empty array reaches
                // the zero-count branch.
                if (items.isNullOrEmpty()) {
                    AppLogger.info("[UnsettledSettlements] (0건)")
                } else {
                    AppLogger.info("[UnsettledSettlements] ${items.size}건 ---")
                    items.forEachIndexed { index, item ->
                        AppLogger.info(
                            "[UnsettledSettlements] [$index] settleDueDate=${item.settleDueDate} " +
                                "currency=${item.currency} amount=${item.baseExpectedSettlementAmount} " +
                                "count=${item.transactionCount}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts a key-in payment. The request DTO is serialized with the shared Json config and sent
     * together with the caller's idempotency key.
     */
    suspend fun keyInPayment(request: KeyInPaymentRequest, idempotencyKey: String): ApiResult<KeyInPaymentData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payments/key-in")
            .header("Idempotency-Key", idempotencyKey)
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<KeyInPaymentData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val p = result.value
                // Logs the identifiers returned for the payment: trackId, paymentId and authCd.
                // trackId is the value getPaymentByTrackId takes.
                AppLogger.info(
                    "[KeyInPayment] trackId=${p.trackId} paymentId=${p.paymentId} status=${p.status} " +
                        "amount=${p.amount} authCd=${p.authCd} providerCode=${p.providerCode} approvedAt=${p.approvedAt}",
                )
            }
        }
    }

    /**
     * Looks up a payment by trackId and decodes it into the same KeyInPaymentData type that
     * keyInPayment returns. trackId is inserted into the path as given.
     */
    suspend fun getPaymentByTrackId(trackId: String): ApiResult<KeyInPaymentData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payments/tracks/$trackId")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<KeyInPaymentData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val p = result.value
                // trackId is taken from the argument, not the response, so the log shows the value
                // that was requested.
                AppLogger.info("[PaymentGetByTrackId] trackId=$trackId status=${p.status} paymentId=${p.paymentId}")
            }
        }
    }

    /**
     * Marks the settings badges as read. The response carries the last-checked timestamps for
     * notices and Q&A.
     */
    suspend fun markSettingsBadgesRead(): ApiResult<SettingsBadgesReadData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/settings-badges/read")
            .post(ByteArray(0).toRequestBody())
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<SettingsBadgesReadData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                AppLogger.info(
                    "[SettingsBadgesRead] lastNoticeCheckedAt=${d.lastNoticeCheckedAt} " +
                        "lastQnaCheckedAt=${d.lastQnaCheckedAt}",
                )
            }
        }
    }

    /**
     * Runs a quick transaction search by posting the serialized request DTO. It returns one page
     * of results.
     */
    suspend fun searchTransactionsQuick(request: TransactionQuickSearchRequest): ApiResult<TransactionSearchData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/transactions/quick-search")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<TransactionSearchData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                // Prints the page number against totalPages minus one. For example, number 2 with
                // totalPages 5 shows 2/4, and totalPages 0 shows a /-1 suffix.
                AppLogger.info(
                    "[TransactionSearch] page=${d.page.number}/${d.page.totalPages - 1} " +
                        "size=${d.page.size} totalElements=${d.page.totalElements}",
                )
                val content = d.content
                if (content.isNullOrEmpty()) {
                    AppLogger.info("[TransactionSearch.content] (0건)")
                } else {
                    AppLogger.info("[TransactionSearch.content] ${content.size}건 ---")
                    // Each transaction line logs the card number exactly as the maskedCardNumber
                    // field holds it, plus issuer, amount and payment method type.
                    content.forEachIndexed { index, tx ->
                        AppLogger.info(
                            "[TransactionSearch.content] [$index] id=${tx.transactionId} at=${tx.transactionAt} " +
                                "authCd=${tx.authCd} card=${tx.maskedCardNumber} issuer=${tx.issuer} " +
                                "amount=${tx.amount} method=${tx.paymentMethodType}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Registers this device by wrapping the two string arguments in a DeviceRegisterRequest. Only
     * the returned status is logged.
     */
    suspend fun registerDevice(deviceId: String, deviceName: String): ApiResult<DeviceData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(DeviceRegisterRequest(deviceId, deviceName))
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/devices")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<DeviceData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                AppLogger.info("[DeviceRegister] status=${result.value.status}")
            }
        }
    }

    /**
     * Posts a cancellation request together with the caller's idempotency key. The key is handled
     * the same way as in keyInPayment.
     */
    suspend fun cancelLatestPayment(request: CancelLatestRequest, idempotencyKey: String): ApiResult<CancelLatestResultData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payments/cancel-latest")
            .header("Idempotency-Key", idempotencyKey)
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<CancelLatestResultData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val r = result.value
                // cancelAmount and balanceAmount are logged side by side so a partial cancel shows
                // both what was taken back and what remains.
                AppLogger.info(
                    "[CancelLatest] paymentId=${r.paymentId} status=${r.status} " +
                        "cancelAmount=${r.cancelAmount} balanceAmount=${r.balanceAmount} " +
                        "canceledAt=${r.canceledAt}",
                )
            }
        }
    }

    /**
     * Creates a payment request. The serialized DTO and the caller's idempotency key are sent in
     * the same way as the other payment POSTs.
     */
    suspend fun createPaymentRequest(request: PaymentRequestCreateRequest, idempotencyKey: String): ApiResult<PaymentRequestData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payment-requests")
            .header("Idempotency-Key", idempotencyKey)
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<PaymentRequestData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val r = result.value
                // The response may have no delivery object, in which case delivery prints null.
                // requestKey and trackId are logged together so the two identifiers can be matched
                // up.
                AppLogger.info(
                    "[PaymentRequestCreate] requestKey=${r.requestKey} paymentId=${r.paymentId} " +
                        "trackId=${r.trackId} requestStatus=${r.requestStatus} " +
                        "expiresAt=${r.expiresAt} delivery=${r.delivery?.status}",
                )
            }
        }
    }

    /**
     * Fetches one merchant by id. It reuses ProfileData as the response type and reads only
     * merchantProfile from it.
     */
    suspend fun getMerchantDetail(merchantId: Int): ApiResult<ProfileData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/merchants/$merchantId")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<ProfileData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                // If merchantProfile is absent, every field below prints null through the safe
                // calls; nothing is thrown.
                val m = result.value.merchantProfile
                AppLogger.info(
                    "[MerchantDetail] id=${m?.merchantId} name=${m?.merchantName} code=${m?.merchantCode} " +
                        "vanProvider=${m?.vanProvider} registrationDate=${m?.registrationDate} status=${m?.status}",
                )
            }
        }
    }

    /**
     * Fetches a payment request by id. Both the delivery status and the nested payment status are
     * logged, and each prints null when its object is missing.
     */
    suspend fun getPaymentRequest(requestId: String): ApiResult<PaymentRequestData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payment-requests/$requestId")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<PaymentRequestData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val r = result.value
                AppLogger.info(
                    "[PaymentRequestGet] requestKey=${r.requestKey} requestStatus=${r.requestStatus} " +
                        "delivery=${r.delivery?.status} payment.status=${r.payment?.status}",
                )
            }
        }
    }

    /**
     * Fetches one transaction by id. The log shows canceled over total; for example,
     * canceledAmount 3000 with amount 10000 prints canceled=3000/10000.
     */
    suspend fun getTransaction(transactionId: String): ApiResult<TransactionDetailDto> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/transactions/$transactionId")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<TransactionDetailDto>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val t = result.value
                AppLogger.info(
                    "[TransactionGet] paymentId=${t.paymentId} status=${t.status} " +
                        "canceled=${t.canceledAmount}/${t.amount}",
                )
            }
        }
    }

    /**
     * Revokes a payment request. The body is always a RevokeRequest built with null, and the
     * caller's idempotency key goes in the header.
     */
    suspend fun revokePaymentRequest(requestId: String, idempotencyKey: String): ApiResult<PaymentRequestData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(RevokeRequest(null))
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/payment-requests/$requestId/revoke")
            .header("Idempotency-Key", idempotencyKey)
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<PaymentRequestData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                // The requestKey label prints the requestId argument, not a field read from the
                // response.
                AppLogger.info(
                    "[PaymentRequestRevoke] requestKey=$requestId requestStatus=${result.value.requestStatus}",
                )
            }
        }
    }

    /**
     * Fetches one notice by its Long id, which is formatted into the path as a decimal number.
     */
    suspend fun getNoticeDetail(noticeId: Long): ApiResult<NoticeDetailData> {
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/notices/$noticeId")
            .get()
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<NoticeDetailData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                // Logs the content length instead of the content, so a long notice body never
                // reaches the log. A null content prints 0.
                AppLogger.info(
                    "[NoticeDetail] id=${d.id} title=${d.title} type=${d.type} " +
                        "viewCount=${d.viewCount} isFixed=${d.isFixed} isClosed=${d.isClosed} " +
                        "createdAt=${d.createdAt} updatedAt=${d.updatedAt} contentLength=${d.content?.length ?: 0}",
                )
            }
        }
    }

    /**
     * Takes no arguments: the body is always a MerchantSearchRequest built with null. The response
     * decodes as a bare JSON array of merchant summaries.
     */
    suspend fun searchMerchants(): ApiResult<List<MerchantSummaryDto>> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(MerchantSearchRequest(null))
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/merchants/search")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<List<MerchantSummaryDto>>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val items = result.value
                if (items.isNullOrEmpty()) {
                    AppLogger.info("[MerchantSearch] (0건)")
                } else {
                    AppLogger.info("[MerchantSearch] ${items.size}건 ---")
                    items.forEachIndexed { index, m ->
                        AppLogger.info(
                            "[MerchantSearch] [$index] merchantId=${m.merchantId} " +
                                "code=${m.merchantCode} name=${m.merchantName} status=${m.status}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Searches notices with the caller's request DTO. The log echoes request.type from the
     * argument next to the page info from the response.
     */
    suspend fun searchNotices(request: NoticeSearchRequest): ApiResult<NoticeSearchData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/notices/search")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<NoticeSearchData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                // Uses the same page arithmetic as the transaction search: number against
                // totalPages minus one.
                AppLogger.info(
                    "[NoticeSearch] type=${request.type} page=${d.page.number}/${d.page.totalPages - 1} " +
                        "totalElements=${d.page.totalElements}",
                )
                val content = d.content
                if (content.isNullOrEmpty()) {
                    AppLogger.info("[NoticeSearch.content] (0건)")
                } else {
                    AppLogger.info("[NoticeSearch.content] ${content.size}건 ---")
                    content.forEachIndexed { index, n ->
                        AppLogger.info(
                            "[NoticeSearch.content] [$index] id=${n.id} title=${n.title} " +
                                "type=${n.type} viewCount=${n.viewCount} isFixed=${n.isFixed} " +
                                "isClosed=${n.isClosed} createdAt=${n.createdAt}",
                        )
                    }
                }
            }
        }
    }

    /**
     * Searches risk-detection records with the caller's request DTO. It returns a page whose
     * content lists each detection.
     */
    suspend fun searchRiskTransactions(request: RiskTransactionSearchRequest): ApiResult<RiskTransactionSearchData> {
        val jsonConfig = NetworkModule.jsonConfig
        val jsonBody = jsonConfig.toJson(request)
        val apiRequest = Request.Builder()
            .url("https://shop.portal.example/api/v1/portal/mobile/risk-transactions/search")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
        val client = NetworkModule.getApiClient()

        return withContext(Dispatchers.IO) {
            client.executeAs<RiskTransactionSearchData>(apiRequest)
        }.also { result ->
            if (result is ApiSuccess) {
                val d = result.value
                AppLogger.info(
                    "[RiskTransactionSearch] page=${d.page.number}/${d.page.totalPages - 1} " +
                        "totalElements=${d.page.totalElements}",
                )
                val content = d.content
                if (content.isNullOrEmpty()) {
                    AppLogger.info("[RiskTransactionSearch.content] (0건)")
                } else {
                    AppLogger.info("[RiskTransactionSearch.content] ${content.size}건 ---")
                    content.forEachIndexed { index, r ->
                        AppLogger.info(
                            "[RiskTransactionSearch.content] [$index] detectionLogId=${r.detectionLogId} " +
                                "merchantName=${r.merchantName} riskLevel=${r.riskLevel} " +
                                "totalRiskScore=${r.totalRiskScore} finalDecision=${r.finalDecision} " +
                                "detectedAt=${r.detectedAt}",
                        )
                    }
                }
            }
        }
    }
}
