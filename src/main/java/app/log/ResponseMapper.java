/*
 * Runs one HTTP request synchronously on a lazily built shared client and turns the response into
 * an ApiResult. Success carries no data; failure carries the status code and, when the body
 * decodes, the problem object. The response is closed on both the normal and the throwing path.
 */
package app.log;

import app.sfin.common.network.dto.ApiProblem;

import api.ApiResult;
import api.ApiSuccess;
import api.Failure;
import api.ProblemDecoder;

import http.ApiClient;
import http.ApiRequest;
import http.ApiResponse;
import http.ResponseBody;

import text.StringUtils;

import network.ApiClientFactory;

import core.Lazy;
import core.Unit;

import json.JsonParseException;

import logging.AppLogger;

import io.CloseableUtils;

public final class ResponseMapper {
    public static final String appName = StringUtils.stringOf("app.example.wallet", "app.example.wallet");

    public static final Lazy apiClient = new Lazy(new ApiClientFactory(3));

    public static final ApiResult execute(ApiRequest apiRequest) {
        // The client is created on first access through the Lazy holder and reused on every later
        // call.
        ApiResponse response = ((ApiClient) apiClient.getValue()).newCall(apiRequest).execute();
        ApiResult result;
        try {
            ResponseBody responseBody = response.body;
            String bodyText = responseBody != null ? responseBody.string() : null;
            if (bodyText == null) {
                bodyText = "";
            }
            if (response.isSuccessful()) {
                result = new ApiSuccess(Unit.INSTANCE);
            } else {
                int code = response.code;
                ApiProblem apiProblem = null;
                // A blank body, or one that fails to parse, leaves the problem null instead of
                // failing the call; the parse error is only logged.
                if (!StringUtils.isBlank(bodyText)) {
                    try {
                        apiProblem = (ApiProblem) ProblemDecoder.jsonConfig.decodeFromString(bodyText);
                    } catch (JsonParseException e) {
                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                    }
                }
                result = new Failure(code, apiProblem, null);
            }
        } catch (Throwable th) {
            // Closes the response while keeping th as the error being thrown, then rethrows it.
            CloseableUtils.closeFinally(response, th);
            throw th;
        }
        response.close();
        return result;
    }
}
