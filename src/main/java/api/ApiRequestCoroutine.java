/*
 * Runs one blocking OkHttp call as a Kotlin coroutine body and reduces the outcome to an
 * ApiResult. Success gives ApiSuccess with the envelope's data or Unit; anything else gives
 * Failure with a status code, an optional ApiProblem and an optional exception. The constructor's
 * label picks the invokeSuspend branch, and so the envelope type used for a 2xx body; create and
 * invoke copy client, request and label into a fresh instance before it runs. Every branch checks
 * the resume value, executes the call, reads the whole body as text, branches on the status, then
 * closes the response. No branch suspends, so the result comes back on the thread that starts the
 * coroutine.
 */
package api;

import app.sfin.common.network.dto.ApiEnvelope;
import app.sfin.common.network.dto.ApiProblem;
import app.sfin.common.network.dto.CancelLatestResultData;
import app.sfin.common.network.dto.CompanyInfoData;
import app.sfin.common.network.dto.DeviceData;
import app.sfin.common.network.dto.HomeSalesData;
import app.sfin.common.network.dto.KeyInPaymentData;
import app.sfin.common.network.dto.LoginData;
import app.sfin.common.network.dto.NoticeDetailData;
import app.sfin.common.network.dto.PaymentAppListData;
import app.sfin.common.network.dto.PaymentRequestData;
import app.sfin.common.network.dto.ProfileData;
import app.sfin.common.network.dto.RefreshData;
import app.sfin.common.network.dto.SalesByMerchantData;
import app.sfin.common.network.dto.SalesCalendarData;
import app.sfin.common.network.dto.SalesSummaryData;
import app.sfin.common.network.dto.SettingsBadgesData;
import app.sfin.common.network.dto.SettingsBadgesReadData;
import app.sfin.common.network.dto.SmsResendData;
import app.sfin.common.network.dto.SmsSendData;
import app.sfin.common.network.dto.SmsVerifyData;
import app.sfin.common.network.dto.TermsDetailData;
import app.sfin.common.network.dto.TermsListData;
import app.sfin.common.network.dto.TransactionDetailDto;
import app.sfin.common.network.dto.TransactionSearchData;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import logging.AppLogger;

/**
 * One class serves 30 branches (labels 0 to 28 plus a default) by switching on label rather than
 * having a lambda per response type. It keeps no mutable state: client, request and label are
 * final, so copies made by create behave the same as the instance they came from.
 */
public final class ApiRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which response type the request's body is parsed into.
    public final int label;
    /**
     * Shared by every copy that create makes. Each run calls newCall on it, so timeouts,
     * interceptors and the connection pool are whatever this client was built with.
     */
    public final OkHttpClient client;
    /**
     * Executed by every copy. A new Call is built from it on each run, so running invokeSuspend
     * twice on one instance sends the request twice.
     */
    public final Request request;

    /**
     * value is stored as label without any check. Values 0 to 28 select specific branches of
     * invokeSuspend; any other value, negatives included, reaches its default branch, which
     * returns ApiSuccess(Unit) on 2xx.
     */
    public ApiRequestCoroutine(OkHttpClient client, Request apiRequest, Continuation continuation, int value) {
        // 2 is the arity handed to SuspendLambda, matching the scope and continuation that invoke
        // receives. continuation is what the finished coroutine reports back to.
        super(2, continuation);
        this.label = value;
        this.client = client;
        this.request = apiRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.label) {
            case 0:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 0);
            case 1:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 1);
            case 2:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 2);
            case 3:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 3);
            case 4:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 4);
            case 5:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 5);
            case 6:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 6);
            case 7:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 7);
            case 8:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 8);
            case 9:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 9);
            case 10:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 10);
            case 11:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 11);
            case 12:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 12);
            case 13:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 13);
            case 14:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 14);
            case 15:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 15);
            case 16:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 16);
            case 17:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 17);
            case 18:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 18);
            case 19:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 19);
            case 20:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 20);
            case 21:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 21);
            case 22:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 22);
            case 23:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 23);
            case 24:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 24);
            case 25:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 25);
            case 26:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 26);
            case 27:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 27);
            case 28:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 28);
            // Every other label is copied as 29. Example: a coroutine built with 40 yields a copy
            // labelled 29; both values hit the default branch of invokeSuspend, so behaviour is
            // unchanged.
            default:
                return new ApiRequestCoroutine(this.client, this.request, continuation, 29);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.label) {
            case 0:
                // Unit is the first resume value, so the throwOnFailure check at the start of the
                // chosen branch lets it through.
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 14:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 15:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 16:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 17:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 18:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 19:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 20:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 21:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 22:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 23:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 24:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 25:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 26:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 27:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 28:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ApiRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Label 18. The body of a 2xx response is handed to jsonConfig.c with the type
     * ApiEnvelope<SalesCalendarData>, and the envelope's data becomes the ApiSuccess payload.
     * Every typed branch shares the steps below. They explain how one call ends as exactly one
     * ApiResult, or as a rethrown CancellationException or Error.
     */
    private final Object fetchSalesCalendar(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // obj is the value the coroutine was resumed with, and a failed Result throws its
        // exception here. This call sits outside the try, so such an exception reaches the caller
        // unchanged and is never turned into Failure(-1).
        ResultKt.throwOnFailure(obj);
        // Starting empty means a response with no body leaves str blank, so the problem step below
        // is skipped rather than given null.
        String str = "";
        try {
            // execute blocks until the response headers arrive or an IOException is thrown. There
            // is no suspension point, so the coroutine holds its thread for the whole exchange,
            // including the body read below.
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                // The status is taken before the body is read. It goes into every status-coded
                // Failure, including those raised for 2xx responses whose envelope fails the
                // checks.
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    // string() reads the whole remaining body into one String. A body can be read
                    // only once, so str is the only copy used later. An IOException while reading
                    // lands in the outer Exception handler.
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                // isSuccessful holds for 200 to 299. Example: 200 continues to the envelope
                // checks, while 401 or 500 goes straight to the error branch, where the envelope
                // is never looked at.
                if (apiResponse.isSuccessful()) {
                    // getParameterized builds the runtime type ApiEnvelope<SalesCalendarData>. A
                    // bare ApiEnvelope.class would carry no type for the data field, because Java
                    // erases generic arguments at runtime.
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, SalesCalendarData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    // All three conditions must hold for ApiSuccess. Example: an envelope with
                    // success true but null data fails the third, and one with success false fails
                    // the second. Both fall into the else branch and become a Failure carrying the
                    // 2xx code.
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        // Blank covers both empty and whitespace-only text. A blank body therefore
                        // skips jsonConfig.b, and the Failure carries a null problem.
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                // A thrown s_2 is handed to a_2.a.b with a tag and then dropped.
                                // problem stays null and the status-coded Failure is still
                                // returned. Other exception types from jsonConfig.b are not caught
                                // here and reach the outer handler instead.
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        // Example: status 200 with success false yields Failure(200, problem,
                        // null), so a 2xx code inside a Failure does not mean the request worked.
                        // The null third argument marks that no exception was involved.
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    // On the non-2xx path only the problem object is looked for. Example: a 404
                    // with a non-blank body gives Failure(404, problem or null, null). A 404 with
                    // an empty body gives Failure(404, null, null).
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                // Returning inside the try still runs the finally block, so the response is closed
                // before the result reaches the caller.
                return apiResult;
            } catch (Throwable t) {
                // Recording the throwable lets closeFinally attach any exception thrown by close
                // as a suppressed exception, instead of letting it replace the original one.
                th = t;
                throw t;
            } finally {
                // Closes the response on every path (success, Failure or exception), releasing its
                // connection. When th is null, a failure in close is thrown as is; when th is set,
                // that failure is added to th as suppressed.
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            // CancellationException extends IllegalStateException, so it is an Exception. This
            // handler must come before the generic one; otherwise cancellation would be reported
            // as Failure(-1) instead of propagating out of the coroutine.
            throw e3;
        } catch (Exception e4) {
            // Reached for IOExceptions from execute or string(), for anything jsonConfig.c throws
            // on a 2xx body, and for non-s_2 exceptions from jsonConfig.b. The request URL goes
            // with a tag through LogMessages.prefixed, and that result goes with the exception to
            // a_2.a.b.
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // -1 lies outside the range of HTTP status codes, so callers can tell this path apart
            // from one where a status-coded Failure was built. The exception travels as the third
            // argument and the problem is null.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 19. A 2xx body is handed to jsonConfig.c as ApiEnvelope<SalesSummaryData>. Trace: a
     * 201 whose envelope has success true and non-null data gives ApiSuccess(data). The same 201
     * with null data gives Failure(201, problem, null). A refused connection gives Failure(-1,
     * null, e).
     */
    private final Object fetchSalesSummary(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, SalesSummaryData.class).getType();
                    // The local jsonConfig serves both calls in this branch. The non-2xx branch
                    // below reads NetworkModule.jsonConfig again because this local is out of its
                    // scope.
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    // Nothing in this branch catches what jsonConfig.c throws. The exception
                    // passes through the inner rethrow to the outer Exception handler, so an
                    // unreadable 2xx body ends as Failure(-1, null, e) rather than as a Failure
                    // carrying the real status.
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    // A problem object is optional in every Failure. It is null when the body is
                    // blank or when jsonConfig.b throws s_2.
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            // The tag and URL are combined into one message only on this path. A status-coded
            // Failure is returned without any call to a_2.a.b unless the problem step threw s_2.
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 20. The 2xx envelope type is ApiEnvelope<SettingsBadgesData>. Compare
     * markSettingsBadgesRead, label 26, which follows the same flow with SettingsBadgesReadData.
     */
    private final Object fetchSettingsBadges(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    // After this call the stream is consumed. str holds the text, which is why the
                    // envelope step and both problem steps all work from str rather than from the
                    // body.
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, SettingsBadgesData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                // This is reached only when a 2xx envelope was rejected. The same
                                // text is then tried as a problem object, so one reply can yield
                                // both a rejected envelope and a readable problem.
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                // Runs after the result is built, so even the ApiSuccess path closes the response,
                // whose body was already read in full.
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // The returned Failure holds the caught exception itself, so callers can inspect its
            // type, for example to tell an IOException apart from other exceptions.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 21. 2xx replies are handed over as ApiEnvelope<TermsDetailData>, and a valid
     * envelope's data is returned in ApiSuccess.
     */
    private final Object fetchTermsDetail(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            // Nothing here ties the Call to the coroutine's Job. execute runs until it completes
            // or throws, whether or not the surrounding coroutine has been cancelled.
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, TermsDetailData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    // Each check guards a separate case: no envelope object, an envelope with
                    // success false, and an envelope with success true but no data. Any of them
                    // leaves the branch with a status-coded Failure.
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            // Rethrowing keeps cancellation structured. The caller sees the coroutine cancelled,
            // rather than a Failure it might display or retry.
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 22, with ApiEnvelope<TermsListData> as the 2xx type. The ApiSuccess payload is the
     * TermsListData taken from the envelope, not the envelope itself.
     */
    private final Object fetchTermsList(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                // The boundary is exact: 299 takes the envelope path and 300 takes the error path.
                // Any 3xx response that reaches here is treated like a 4xx.
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, TermsListData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        // problem may be null here while the code is 2xx. Callers cannot assume
                        // that a Failure has either a non-2xx code or a problem.
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                // closeFinally is the Kotlin standard library helper behind use {}. It does
                // nothing when given null, which cannot happen here because execute returned the
                // response.
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 23. The 2xx type is ApiEnvelope<TransactionDetailDto>, and the TransactionDetailDto it
     * holds is the ApiSuccess payload.
     */
    private final Object fetchTransactionDetail(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, TransactionDetailDto.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        // getData is called twice: once for the null check and again for the
                        // payload. ApiSuccess receives the value returned by the second call.
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    // The server's code is kept as sent. For example, a 401 with a readable
                    // problem gives Failure(401, problem, null), letting callers branch on the
                    // status.
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // An IOException raised while the body is being read also ends here with code -1, even
            // though a status had already been received.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 24 is the only branch whose payload is a collection. A valid 2xx envelope yields
     * ApiSuccess holding a List of UnsettledSettlementItemDto.
     */
    private final Object fetchUnsettledSettlements(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    // The inner call builds List<UnsettledSettlementItemDto>, which becomes the
                    // argument of ApiEnvelope, giving
                    // ApiEnvelope<List<UnsettledSettlementItemDto>>. Without the nesting, the
                    // element type of the list would not be known at runtime.
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, TypeToken.getParameterized(List.class, UnsettledSettlementItemDto.class).getType()).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    // Only null data fails this check. A List with no items is still a non-null
                    // object, so it passes as ApiSuccess.
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    // Error replies are handled exactly as in the single-object branches, because
                    // the problem step does not depend on the payload type.
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 25, a call with no payload. On 2xx the body text is ignored and ApiSuccess(Unit) is
     * returned. The envelope's success flag is never checked, so a 200 whose body reports failure
     * still counts as success here.
     */
    private final Object executeUnitRequest(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                // The body is read even though a 2xx result ignores it. The text is needed only
                // for the problem step on the failure path.
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                // Only the HTTP status decides the outcome in this branch. The body text plays no
                // part in choosing success.
                if (apiResponse.isSuccessful()) {
                    apiResult = new ApiSuccess(Unit.INSTANCE);
                } else {
                    // The status is read only on this path, because ApiSuccess(Unit) carries no
                    // code.
                    int i = apiResponse.code();
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e) {
                            AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e2) {
            // The cancellation rule is the same as in the typed branches, and this catch must stay
            // above the generic Exception one.
            throw e2;
        } catch (Exception e3) {
            AppLogger.INSTANCE.error(e3, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // No envelope step can throw here, unlike in the typed branches. So -1 comes only from
            // the network call, the body read, or a non-s_2 exception from jsonConfig.b.
            return new Failure(-1, null, e3);
        }
    }

    /**
     * Label 26. Unlike label 25, this branch checks the envelope: a 2xx body must give an
     * ApiEnvelope<SettingsBadgesReadData> with success true and non-null data to return
     * ApiSuccess.
     */
    private final Object markSettingsBadgesRead(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    // The Type is built on each run and names SettingsBadgesReadData as the
                    // envelope's data type. Changing the payload class means changing only this
                    // argument.
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, SettingsBadgesReadData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        // Example: 200 with success true and data present gives ApiSuccess(data).
                        // 200 with success true and data null gives Failure(200, problem, null).
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                // Any Throwable, Error included, is stored before the rethrow, so the close in
                // finally cannot hide it.
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 27. 2xx bodies are handed over as ApiEnvelope<TransactionSearchData>, and the same
     * rules for envelope checks, problem lookup and -1 failures apply.
     */
    private final Object searchTransactions(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, TransactionSearchData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    // A non-2xx response never yields ApiSuccess, whatever its body contains.
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            // Errors are not Exceptions, so neither handler catches them. They propagate to the
            // caller after the response has been closed.
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 28 is the highest explicit label, and its 2xx type is ApiEnvelope<DeviceData>.
     */
    private final Object fetchDevice(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            // The thread running this branch stays blocked for the whole call and body read,
            // because nothing here hands the work elsewhere.
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, DeviceData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        // The problem step runs only after the envelope was rejected, so an
                        // accepted envelope never triggers jsonConfig.b.
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // The Failure is returned rather than thrown, so callers see network trouble as an
            // ordinary result value.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 7. The 2xx type is ApiEnvelope<KeyInPaymentData>, the same as label 14
     * (fetchKeyInPaymentDetail). The two branches run identical steps and differ only in which
     * label reaches them.
     */
    private final Object requestKeyInPayment(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, KeyInPaymentData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    // A payment reply passes only if the envelope exists, success is true and data
                    // is non-null. Otherwise the real status code is kept in the Failure so the
                    // caller can see it.
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // A -1 Failure does not show whether the server processed the request. For example, a
            // 2xx whose envelope step throws also ends here.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 8, paired with label 15 (fetchPaymentRequest). Both use
     * ApiEnvelope<PaymentRequestData> and run identical steps.
     */
    private final Object requestPayment(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, PaymentRequestData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        // A 2xx reply with a rejected envelope is not retried here. The Failure
                        // goes straight back with the 2xx code.
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                // This is the only return on the status-coded path. Exceptions leave through the
                // catch clauses below instead.
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 9. A 2xx body is handed over as ApiEnvelope<CompanyInfoData>, and its data is the
     * ApiSuccess payload.
     */
    private final Object fetchCompanyInfo(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                // code() reads the status of the response already received and does not touch the
                // body.
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, CompanyInfoData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    // Example: a 500 with an empty body gives Failure(500, null, null), since the
                    // blank check skips jsonConfig.b.
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 10, with ApiEnvelope<HomeSalesData> as the 2xx type.
     */
    private final Object fetchHomeSales(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                // If body() is null, string2 stays null and the check below leaves str empty,
                // which both problem steps treat as blank.
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, HomeSalesData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    // This check mirrors the one in the 2xx branch, so both error paths treat
                    // blank bodies the same way.
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 11 shares ApiEnvelope<ProfileData> with label 16 (refreshProfile). The two differ only
     * in the label that selects them.
     */
    private final Object fetchProfile(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, ProfileData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // The URL passed to LogMessages.prefixed comes from the request, not the response, so
            // it is available even when no response arrived.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 12, with ApiEnvelope<NoticeDetailData> as the 2xx type.
     */
    private final Object fetchNoticeDetail(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                // The body has already been read in full before the status picks a path, so an
                // error body is always available to the problem step.
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, NoticeDetailData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            // The exception and tag reach a_2.a.b, but the Failure below is still
                            // built with this response's status.
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 13. 2xx bodies are handed over as ApiEnvelope<PaymentAppListData>.
     */
    private final Object fetchPaymentAppList(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, PaymentAppListData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                // The response is closed after the return value is set but before that value
                // reaches the caller.
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 14. Its 2xx type, ApiEnvelope<KeyInPaymentData>, and its steps are identical to label
     * 7 (requestKeyInPayment).
     */
    private final Object fetchKeyInPaymentDetail(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, KeyInPaymentData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // -1 has the same meaning as in every branch: no status code, a null problem, and the
            // exception as the third argument.
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 15. Its 2xx type, ApiEnvelope<PaymentRequestData>, and its steps are the same as label
     * 8 (requestPayment).
     */
    private final Object fetchPaymentRequest(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, PaymentRequestData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 16. Its 2xx type, ApiEnvelope<ProfileData>, and its steps are the same as label 11
     * (fetchProfile).
     */
    private final Object refreshProfile(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, ProfileData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            return new Failure(-1, null, e4);
        }
    }

    /**
     * Label 17, with ApiEnvelope<SalesByMerchantData> as the 2xx type.
     */
    private final Object fetchSalesByMerchant(Object obj) {
        ApiResult apiResult;
        String string2;
        Request apiRequest = this.request;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = "";
        try {
            Response apiResponse = this.client.newCall(apiRequest).execute();
            Throwable th = null;
            try {
                int i = apiResponse.code();
                ResponseBody responseBody = apiResponse.body();
                if (responseBody != null) {
                    string2 = responseBody.string();
                } else {
                    string2 = null;
                }
                if (string2 != null) {
                    str = string2;
                }
                if (apiResponse.isSuccessful()) {
                    Type type = TypeToken.getParameterized(ApiEnvelope.class, SalesByMerchantData.class).getType();
                    Gson jsonConfig = NetworkModule.jsonConfig;
                    ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                    if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                        apiResult = new ApiSuccess(apiEnvelope.getData());
                    } else {
                        ApiProblem problem = null;
                        if (!StringsKt.isBlank(str)) {
                            try {
                                problem = jsonConfig.fromJson(str, ApiProblem.class);
                            } catch (JsonSyntaxException e) {
                                AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                            }
                        }
                        apiResult = new Failure(i, problem, null);
                    }
                } else {
                    ApiProblem problem = null;
                    if (!StringsKt.isBlank(str)) {
                        try {
                            problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                        } catch (JsonSyntaxException e2) {
                            AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                        }
                    }
                    apiResult = new Failure(i, problem, null);
                }
                return apiResult;
            } catch (Throwable t) {
                th = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(apiResponse, th);
            }
        } catch (CancellationException e3) {
            throw e3;
        } catch (Exception e4) {
            AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
            // As in every typed branch, an exception from the envelope step on a 2xx body also
            // lands here, with -1 instead of the status.
            return new Failure(-1, null, e4);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            // Label 0. 2xx bodies are handed over as ApiEnvelope<LoginData>, and a valid
            // envelope's data is returned in ApiSuccess.
            case 0: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            // For this label too, a 2xx reply whose envelope has success false
                            // comes back as Failure with the 2xx code and the problem, if any.
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, LoginData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Label 1 is a no-payload call, like label 25 and the default branch. Any 2xx gives
            // ApiSuccess(Unit) without looking at the body text.
            case 1: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        // The body is read on success too, although nothing from it reaches
                        // ApiSuccess(Unit).
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            // The success flag inside the body is not checked on this path; only
                            // the HTTP status decides.
                            apiResult = new ApiSuccess(Unit.INSTANCE);
                        } else {
                            int i = apiResponse.code();
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e) {
                                    AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e2) {
                    throw e2;
                } catch (Exception e3) {
                    AppLogger.INSTANCE.error(e3, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e3);
                }
            }
            // Label 2. 2xx bodies are handed over as ApiEnvelope<RefreshData>.
            case 2: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, RefreshData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Label 3 uses ApiEnvelope<SmsResendData> for 2xx bodies.
            case 3: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, SmsResendData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Label 4 uses ApiEnvelope<SmsSendData> for 2xx bodies.
            case 4: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, SmsSendData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Label 5 uses ApiEnvelope<SmsVerifyData> for 2xx bodies.
            case 5: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, SmsVerifyData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Label 6 uses ApiEnvelope<CancelLatestResultData> for 2xx bodies.
            case 6: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        int i = apiResponse.code();
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        if (apiResponse.isSuccessful()) {
                            Type type = TypeToken.getParameterized(ApiEnvelope.class, CancelLatestResultData.class).getType();
                            Gson jsonConfig = NetworkModule.jsonConfig;
                            ApiEnvelope apiEnvelope = (ApiEnvelope) jsonConfig.fromJson(str, type);
                            if (apiEnvelope != null && apiEnvelope.getSuccess() && apiEnvelope.getData() != null) {
                                apiResult = new ApiSuccess(apiEnvelope.getData());
                            } else {
                                ApiProblem problem = null;
                                if (!StringsKt.isBlank(str)) {
                                    try {
                                        problem = jsonConfig.fromJson(str, ApiProblem.class);
                                    } catch (JsonSyntaxException e) {
                                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                    }
                                }
                                apiResult = new Failure(i, problem, null);
                            }
                        } else {
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e2) {
                                    AppLogger.INSTANCE.error(e2, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e3) {
                    throw e3;
                } catch (Exception e4) {
                    AppLogger.INSTANCE.error(e4, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    return new Failure(-1, null, e4);
                }
            }
            // Labels 7 to 28 delegate. The resume value is passed on, so each called method
            // performs the throwOnFailure check itself.
            case 7:
                return requestKeyInPayment(obj);
            case 8:
                return requestPayment(obj);
            case 9:
                return fetchCompanyInfo(obj);
            case 10:
                return fetchHomeSales(obj);
            case 11:
                return fetchProfile(obj);
            case 12:
                return fetchNoticeDetail(obj);
            case 13:
                return fetchPaymentAppList(obj);
            case 14:
                return fetchKeyInPaymentDetail(obj);
            case 15:
                return fetchPaymentRequest(obj);
            case 16:
                return refreshProfile(obj);
            case 17:
                return fetchSalesByMerchant(obj);
            // Labels 18 to 24 map to sales, settings, terms, transaction and settlement types, and
            // 24 is the list-valued one.
            case 18:
                return fetchSalesCalendar(obj);
            case 19:
                return fetchSalesSummary(obj);
            case 20:
                return fetchSettingsBadges(obj);
            case 21:
                return fetchTermsDetail(obj);
            case 22:
                return fetchTermsList(obj);
            case 23:
                return fetchTransactionDetail(obj);
            case 24:
                return fetchUnsettledSettlements(obj);
            // Label 25 is the second no-payload call, besides label 1 and the default branch.
            case 25:
                return executeUnitRequest(obj);
            case 26:
                return markSettingsBadgesRead(obj);
            case 27:
                return searchTransactions(obj);
            case 28:
                return fetchDevice(obj);
            // Default: every label outside 0 to 28, including 29 from create, is a no-payload call
            // identical to labels 1 and 25.
            default: {
                ApiResult apiResult;
                String string2;
                Request apiRequest = this.request;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                String str = "";
                try {
                    Response apiResponse = this.client.newCall(apiRequest).execute();
                    Throwable th = null;
                    try {
                        ResponseBody responseBody = apiResponse.body();
                        if (responseBody != null) {
                            string2 = responseBody.string();
                        } else {
                            string2 = null;
                        }
                        if (string2 != null) {
                            str = string2;
                        }
                        // Any 2xx returns ApiSuccess(Unit) here, even one whose body would fail
                        // the envelope check of a typed branch.
                        if (apiResponse.isSuccessful()) {
                            apiResult = new ApiSuccess(Unit.INSTANCE);
                        } else {
                            int i = apiResponse.code();
                            ApiProblem problem = null;
                            if (!StringsKt.isBlank(str)) {
                                try {
                                    problem = NetworkModule.jsonConfig.fromJson(str, ApiProblem.class);
                                } catch (JsonSyntaxException e) {
                                    AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                                }
                            }
                            apiResult = new Failure(i, problem, null);
                        }
                        return apiResult;
                    } catch (Throwable t) {
                        th = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(apiResponse, th);
                    }
                } catch (CancellationException e2) {
                    // This sits before the Exception handler for the same reason as in every
                    // branch: cancellation must propagate.
                    throw e2;
                } catch (Exception e3) {
                    AppLogger.INSTANCE.error(e3, "[ApiExecutor] 네트워크 오류: " + apiRequest.url());
                    // The last exit: network and body-read errors give Failure(-1, null, e) here,
                    // as in every other branch.
                    return new Failure(-1, null, e3);
                }
            }
        }
    }
}
