/*
 * Decides the follow-up request after an authentication failure response. It gives up on any
 * response that already has an f0 predecessor, or on any whose parsed ApiProblem code is outside
 * unrecoverableAuthCodes. Giving up clears the access token, removes refreshToken and sessionId
 * from securePrefs, signals tokenExpired and returns null. Otherwise it returns the request
 * produced by HomeSalesCoroutine, run through kd.a0_2.u with the idToken and the response.
 */
package api;

import app.payment.HomeSalesCoroutineKt;

import app.sfin.common.network.dto.ApiProblem;
import app.sfin.common.network.dto.AuthErrorCode;

import android.content.SharedPreferences;

import logging.AppLogger;

import auth.AuthStore;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class TokenAuthenticator implements Authenticator {
    public static final TokenAuthenticator INSTANCE = new TokenAuthenticator();
    /**
     * Despite the name, membership in this set is what lets a failure go on to HomeSalesCoroutine;
     * every other code ends the session.
     */
    public static final Set unrecoverableAuthCodes = SetsKt.setOf(new AuthErrorCode[]{AuthErrorCode.AUTH_TOKEN_EXPIRED, AuthErrorCode.AUTH_TOKEN_MISSING});

    @Override
    public final Request authenticate(Route route, Response apiResponse) throws IOException {
        Unit unit = Unit.INSTANCE;
        // Counts this response plus each f0 link: a response with one predecessor gives 2, so only
        // a first response is ever retried.
        int responseCount = 1;
        for (Response currentResponse = apiResponse; (currentResponse != null ? currentResponse.priorResponse() : null) != null; currentResponse = currentResponse.priorResponse()) {
            responseCount++;
        }
        if (responseCount >= 2) {
            AppLogger.INSTANCE.warn("[TokenAuthenticator] 재시도 한도 초과, 재로그인 필요");
            AuthStore.accessToken = null;
            SharedPreferences.Editor editor = AuthStore.getSecurePrefs().edit();
            editor.remove("refreshToken");
            editor.remove("sessionId");
            editor.apply();
            EventBus._events.tryEmit(unit);
            return null;
        }

        String idTokenValue = apiResponse.request().header("Authorization");
        String idToken = idTokenValue != null ? StringsKt.removePrefix(idTokenValue, "Bearer ") : null;
        String problemBody = apiResponse.peekBody(Long.MAX_VALUE).string();
        ApiProblem problem;
        if (!StringsKt.isBlank(problemBody)) {
            try {
                problem = NetworkModule.jsonConfig.fromJson(problemBody, ApiProblem.class);
            } catch (JsonSyntaxException parseError) {
                AppLogger.INSTANCE.error(parseError, "[ProblemParser] 오류 응답 파싱 실패");
                problem = null;
            }
        } else {
            problem = null;
        }
        // When no problem was parsed, fromRaw receives null, and the session is cleared unless
        // that result is in the set.
        AuthErrorCode errorCode = AuthErrorCode.Companion.fromRaw(problem != null ? problem.getErrorCode() : null);
        if (!unrecoverableAuthCodes.contains(errorCode)) {
            AppLogger.INSTANCE.warn("[TokenAuthenticator] refresh 불가 오류: " + (problem != null ? problem.getErrorCode() : null));
            AuthStore.accessToken = null;
            SharedPreferences.Editor editor = AuthStore.getSecurePrefs().edit();
            editor.remove("refreshToken");
            editor.remove("sessionId");
            editor.apply();
            EventBus._events.tryEmit(unit);
            return null;
        }
        try {
            return (Request) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> HomeSalesCoroutineKt.refreshAuthorization(idToken, apiResponse, cont));
        } catch (InterruptedException e) {
            throw new InterruptedIOException("token refresh interrupted");
        }
    }
}
