/*
 * Runs one portal request on the calling thread and reduces it to an ApiResult of the reified
 * payload type T. The envelope parsing lives in the request bodies ApiRequestCoroutine and
 * ApiEnvelopeCall, one branch per payload type; executeAs picks the branch for T and runs it
 * without suspending. Callers wrap it in withContext(Dispatchers.IO).
 */
package api

import app.sfin.common.network.dto.CancelLatestResultData
import app.sfin.common.network.dto.CompanyInfoData
import app.sfin.common.network.dto.DeviceData
import app.sfin.common.network.dto.HomeSalesData
import app.sfin.common.network.dto.KeyInPaymentData
import app.sfin.common.network.dto.LoginData
import app.sfin.common.network.dto.MerchantSummaryDto
import app.sfin.common.network.dto.NoticeDetailData
import app.sfin.common.network.dto.NoticeSearchData
import app.sfin.common.network.dto.PaymentAppListData
import app.sfin.common.network.dto.PaymentRequestData
import app.sfin.common.network.dto.ProfileData
import app.sfin.common.network.dto.RefreshData
import app.sfin.common.network.dto.RiskTransactionSearchData
import app.sfin.common.network.dto.SalesByMerchantData
import app.sfin.common.network.dto.SalesCalendarData
import app.sfin.common.network.dto.SalesSummaryData
import app.sfin.common.network.dto.SettingsBadgesData
import app.sfin.common.network.dto.SettingsBadgesReadData
import app.sfin.common.network.dto.SmsResendData
import app.sfin.common.network.dto.SmsSendData
import app.sfin.common.network.dto.SmsVerifyData
import app.sfin.common.network.dto.TermsDetailData
import app.sfin.common.network.dto.TermsListData
import app.sfin.common.network.dto.TransactionDetailDto
import app.sfin.common.network.dto.TransactionSearchData
import app.sfin.common.network.dto.UnsettledSettlementItemDto
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import okhttp3.OkHttpClient
import okhttp3.Request

/** ApiRequestCoroutine label for each payload type it parses. */
@PublishedApi
internal val requestLabels: Map<KType, Int> = mapOf(
    typeOf<LoginData>() to 0,
    typeOf<Unit>() to 1,
    typeOf<RefreshData>() to 2,
    typeOf<SmsResendData>() to 3,
    typeOf<SmsSendData>() to 4,
    typeOf<SmsVerifyData>() to 5,
    typeOf<CancelLatestResultData>() to 6,
    typeOf<KeyInPaymentData>() to 7,
    typeOf<PaymentRequestData>() to 8,
    typeOf<CompanyInfoData>() to 9,
    typeOf<HomeSalesData>() to 10,
    typeOf<ProfileData>() to 11,
    typeOf<NoticeDetailData>() to 12,
    typeOf<PaymentAppListData>() to 13,
    typeOf<SalesByMerchantData>() to 17,
    typeOf<SalesCalendarData>() to 18,
    typeOf<SalesSummaryData>() to 19,
    typeOf<SettingsBadgesData>() to 20,
    typeOf<TermsDetailData>() to 21,
    typeOf<TermsListData>() to 22,
    typeOf<TransactionDetailDto>() to 23,
    typeOf<List<UnsettledSettlementItemDto>>() to 24,
    typeOf<SettingsBadgesReadData>() to 26,
    typeOf<TransactionSearchData>() to 27,
    typeOf<DeviceData>() to 28,
)

/** ApiEnvelopeCall variant for the payload types only it parses. */
@PublishedApi
internal val envelopeVariants: Map<KType, Int> = mapOf(
    typeOf<List<MerchantSummaryDto>>() to 1,
    typeOf<NoticeSearchData>() to 2,
    typeOf<RiskTransactionSearchData>() to 3,
)

@PublishedApi
internal fun executeEnvelope(client: OkHttpClient, request: Request, type: KType): Any? {
    envelopeVariants[type]?.let { return ApiEnvelopeCall(client, request, null, it).invokeSuspend(Unit) }
    val label = requestLabels[type] ?: throw IllegalArgumentException("no envelope branch for $type")
    return ApiRequestCoroutine(client, request, null, label).invokeSuspend(Unit)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> OkHttpClient.executeAs(request: Request): ApiResult<T> =
    executeEnvelope(this, request, typeOf<T>()) as ApiResult<T>
