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

public final class ApiEnvelopeCall extends qc.h_2 implements yc.p_2 {

    /** Payload type of the envelope: 0 payment request, 1 merchant list, 2 notice search, otherwise risk transaction search. */
    public final int variant;
    public final de.t_2 client;
    public final de.v_2 request;

    public ApiEnvelopeCall(de.t_2 client, de.v_2 apiRequest, oc.c_2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.client = client;
        this.request = apiRequest;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        kd.x_2 coroutineScope = (kd.x_2) obj;
        oc.c_2 continuation = (oc.c_2) obj2;
        kc.m_2 unit = kc.m_2.a;
        // Builds a fresh instance through i and runs n on it with the unit value, so client,
        // request and variant carry over unchanged.
        return ((ApiEnvelopeCall) i(coroutineScope, continuation)).n(unit);
    }

    @Override
    public final oc.c_2 i(Object obj, oc.c_2 continuation) {
        // The first argument is ignored; only the continuation is new.
        return new ApiEnvelopeCall(this.client, this.request, continuation, this.variant);
    }

    @Override
    public final Object n(Object obj) {
        String body = "";
        de.v_2 apiRequest = this.request;
        de.t_2 apiClient = this.client;
        u6.r7_2.b(obj);
        try {
            de.z_2 response = apiClient.a(apiRequest).c();
            ApiResult result;
            try {
                int code = response.Z;
                de.a0_2 responseBody = response.c0;
                // This text is reused for both the envelope parse and the problem parse below.
                String bodyText = responseBody != null ? responseBody.j() : null;
                if (bodyText != null) {
                    body = bodyText;
                }
                if (response.f()) {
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
                    na.k_2 jsonParser = RequestSupport.jsonParser;
                    ApiEnvelope envelope = (ApiEnvelope) jsonParser.c(body, envelopeType);
                    // A response that passes f() can still end up here, and it is then a Failure
                    // carrying response.Z and a problem parsed from the same body.
                    if (envelope == null || !envelope.getSuccess() || envelope.getData() == null) {
                        ApiProblem problem;
                        if (!hd.j.u(body)) {
                            try {
                                problem = (ApiProblem) jsonParser.b(body);
                            } catch (na.s_2 parseError) {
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
                    if (!hd.j.u(body)) {
                        try {
                            problem = (ApiProblem) RequestSupport.jsonParser.b(body);
                        } catch (na.s_2 parseError) {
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
                v6.v1_2.a(response, ex);
                throw ex;
            }
            response.close();
            return result;
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            AppLogger.INSTANCE.error(e2, StringUtils.withPrefix(apiRequest.a, "[ApiExecutor] 네트워크 오류: "));
            return new Failure(-1, null, e2);
        }
    }
}
