/*
 * Decides the follow-up request after an authentication failure response. It gives up on any
 * response that already has an f0 predecessor, or on any whose parsed ApiProblem code is outside
 * unrecoverableAuthCodes. Giving up clears the access token, removes refreshToken and sessionId
 * from securePrefs, signals tokenExpired and returns null. Otherwise it returns the request
 * produced by HomeSalesCoroutine, run through kd.a0_2.u with the idToken and the response.
 */
package api;

import app.sfin.common.network.dto.ApiProblem;
import app.sfin.common.network.dto.AuthErrorCode;

import auth.AuthStore;

import java.util.Set;

import logging.AppLogger;

import app.payment.HomeSalesCoroutine;

public final class TokenAuthenticator implements de.b_2 {
    public static final TokenAuthenticator INSTANCE = new TokenAuthenticator();
    /**
     * Despite the name, membership in this set is what lets a failure go on to HomeSalesCoroutine;
     * every other code ends the session.
     */
    public static final Set unrecoverableAuthCodes = lc.h_2.q(new AuthErrorCode[]{AuthErrorCode.AUTH_TOKEN_EXPIRED, AuthErrorCode.AUTH_TOKEN_MISSING});

    @Override
    public final de.v_2 a(de.b0_2 route, de.z_2 apiResponse) {
        kc.m_2 unit = kc.m_2.a;
        // Counts this response plus each f0 link: a response with one predecessor gives 2, so only
        // a first response is ever retried.
        int responseCount = 1;
        for (de.z_2 currentResponse = apiResponse; (currentResponse != null ? currentResponse.f0 : null) != null; currentResponse = currentResponse.f0) {
            responseCount++;
        }
        if (responseCount >= 2) {
            AppLogger.INSTANCE.warn("[TokenAuthenticator] 재시도 한도 초과, 재로그인 필요");
            AuthStore.accessToken = null;
            h3.a_2 editor = (h3.a_2) AuthStore.securePrefs.edit();
            editor.remove("refreshToken");
            editor.remove("sessionId");
            editor.apply();
            EventBus.INSTANCE.tokenExpired(unit);
            return null;
        }

        String idTokenValue = apiResponse.W.c.f("Authorization");
        String idToken = idTokenValue != null ? hd.j.z(idTokenValue, "Bearer ") : null;
        String problemBody = apiResponse.j(Long.MAX_VALUE).j();
        ApiProblem problem;
        if (!hd.j.u(problemBody)) {
            try {
                problem = (ApiProblem) RequestSupport.jsonParser.b(problemBody);
            } catch (na.s_2 parseError) {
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
            AppLogger.INSTANCE.warn(StringUtils.concat("[TokenAuthenticator] refresh 불가 오류: ", problem != null ? problem.getErrorCode() : null));
            AuthStore.accessToken = null;
            h3.a_2 editor = (h3.a_2) AuthStore.securePrefs.edit();
            editor.remove("refreshToken");
            editor.remove("sessionId");
            editor.apply();
            EventBus.INSTANCE.tokenExpired(unit);
            return null;
        }
        return (de.v_2) kd.a0_2.u(oc.i.W, new HomeSalesCoroutine(idToken, apiResponse, null));
    }
}
