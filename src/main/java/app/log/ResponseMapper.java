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
import api.NetworkModule;

import logging.AppLogger;

import com.google.gson.JsonParseException;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseMapper {
    public static final String appName = "app.example.wallet";

    public static final Lazy apiClient = NetworkModule.lazyApiClient;

    public static final ApiResult execute(Request apiRequest) throws IOException {
        // The client is created on first access through the Lazy holder and reused on every later
        // call.
        Response response = ((OkHttpClient) apiClient.getValue()).newCall(apiRequest).execute();
        ApiResult result;
        try {
            ResponseBody responseBody = response.body();
            String bodyText = responseBody != null ? responseBody.string() : null;
            if (bodyText == null) {
                bodyText = "";
            }
            if (response.isSuccessful()) {
                result = new ApiSuccess(Unit.INSTANCE);
            } else {
                int code = response.code();
                ApiProblem apiProblem = null;
                // A blank body, or one that fails to parse, leaves the problem null instead of
                // failing the call; the parse error is only logged.
                if (!StringsKt.isBlank(bodyText)) {
                    try {
                        apiProblem = NetworkModule.jsonConfig.fromJson(bodyText, ApiProblem.class);
                    } catch (JsonParseException e) {
                        AppLogger.INSTANCE.error(e, "[ProblemParser] 오류 응답 파싱 실패");
                    }
                }
                result = new Failure(code, apiProblem, null);
            }
        } catch (Throwable th) {
            // Closes the response while keeping th as the error being thrown, then rethrows it.
            CloseableKt.closeFinally(response, th);
            throw th;
        }
        response.close();
        return result;
    }
}
