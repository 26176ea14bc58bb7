/*
 * Runs one request through the client, reads the body text once, and turns it into an ApiSuccess
 * holding the envelope data or into a Failure. The variant picks the payload type used to parse
 * the envelope. A response failing f(), an envelope that is null or unsuccessful, or one with null
 * data becomes a Failure with response.Z and an ApiProblem parsed from the same body. Any
 * Exception other than CancellationException becomes a Failure with code -1 and the exception.
 */
package api;

import app.sfin.common.network.dto.ApiEnvelope;
import app.sfin.common.network.dto.ApiProblem;
import app.sfin.common.network.dto.MerchantSummaryDto;
import app.sfin.common.network.dto.NoticeSearchData;
import app.sfin.common.network.dto.PaymentRequestData;
import app.sfin.common.network.dto.RiskTransactionSearchData;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CancellationException;

import logging.AppLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiEnvelopeCall extends SuspendLambda implements Function2<Object, Object, Object> {

    /** Payload type of the envelope: 0 payment request, 1 merchant list, 2 notice search, otherwise risk transaction search. */
    public final int variant;
    public final OkHttpClient client;
    public final Request request;

    public ApiEnvelopeCall(OkHttpClient client, Request apiRequest, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.client = client;
        this.request = apiRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        Unit unit = Unit.INSTANCE;
        // Builds a fresh instance through i and runs n on it with the unit value, so client,
        // request and variant carry over unchanged.
        return ((ApiEnvelopeCall) create(coroutineScope, continuation)).invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; only the continuation is new.
        return new ApiEnvelopeCall(this.client, this.request, continuation, this.variant);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String body = "";
        Request apiRequest = this.request;
        OkHttpClient apiClient = this.client;
        ResultKt.throwOnFailure(obj);
        try {
            Response response = apiClient.newCall(apiRequest).execute();
            ApiResult result;
            try {
                int code = response.code();
                ResponseBody responseBody = response.body();
                // This text is reused for both the envelope parse and the problem parse below.
                String bodyText = responseBody != null ? responseBody.string() : null;
                if (bodyText != null) {
                    body = bodyText;
                }
                if (response.isSuccessful()) {
                    Type envelopeType;
                    // For example, variant 1 yields ApiEnvelope<List<MerchantSummaryDto>>, while 3
                    // or any other value outside 0 to 2 falls to the default.
                    switch (variant) {
                        case 0:
                            envelopeType = TypeToken.getParameterized(ApiEnvelope.class, PaymentRequestData.class).getType();
                            break;
                        case 1:
                            envelopeType = TypeToken.getParameterized(ApiEnvelope.class,
                                    TypeToken.getParameterized(List.class, MerchantSummaryDto.class).getType()).getType();
                            break;
                        case 2:
                            envelopeType = TypeToken.getParameterized(ApiEnvelope.class, NoticeSearchData.class).getType();
                            break;
                        default:
                            envelopeType = TypeToken.getParameterized(ApiEnvelope.class, RiskTransactionSearchData.class).getType();
                            break;
                    }
                    Gson jsonParser = NetworkModule.jsonConfig;
                    ApiEnvelope envelope = (ApiEnvelope) jsonParser.fromJson(body, envelopeType);
                    // A response that passes f() can still end up here, and it is then a Failure
                    // carrying response.Z and a problem parsed from the same body.
                    if (envelope == null || !envelope.getSuccess() || envelope.getData() == null) {
                        ApiProblem problem;
                        if (!StringsKt.isBlank(body)) {
                            try {
                                problem = jsonParser.fromJson(body, ApiProblem.class);
                            } catch (JsonSyntaxException parseError) {
                                AppLogger.INSTANCE.error(parseError, "[ProblemParser] 오류 응답 파싱 실패");
                                problem = null;
                            }
                        } else {
                            problem = null;
                        }
                        result = new Failure(code, problem, null);
                    } else {
                        Object data = envelope.getData();
                        // The data is kept untyped; callers must cast it to the type implied by
                        // variant.
                        result = new ApiSuccess(data);
                    }
                } else {
                    ApiProblem problem;
                    if (!StringsKt.isBlank(body)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(body, ApiProblem.class);
                        } catch (JsonSyntaxException parseError) {
                            AppLogger.INSTANCE.error(parseError, "[ProblemParser] 오류 응답 파싱 실패");
                            problem = null;
                        }
                    } else {
                        problem = null;
                    }
                    result = new Failure(code, problem, null);
                }
            } catch (Throwable ex) {
                // Any throwable raised once the response exists is handed with it to v6.v1_2.a and
                // rethrown; the close call below runs only on normal completion.
                CloseableKt.closeFinally(response, ex);
                throw ex;
            }
            response.close();
            return result;
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            AppLogger.INSTANCE.error(e2, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e2);
        }
    }
}
