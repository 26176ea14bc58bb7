/*
 * Network interceptor that records each call as one "API" log entry. The entry has the request
 * line, idempotency key, request body summary, status, elapsed time, trace id and the start of the
 * response body. Bodies pass through Masker.maskText before logging. Requests to the log-upload
 * endpoint log only sizes, and transport failures are logged and then rethrown unchanged.
 */
package app.log;

import java.io.IOException;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class LoggingInterceptor implements Interceptor {
    public static final LoggingInterceptor INSTANCE = new LoggingInterceptor();

    /**
     * Masking happens before the length check. A masked text of 5000 characters logs as the
     * StringsKt.I(4000, …) result followed by "…(5000자 중 일부)". Texts of 4000 characters or fewer
     * are returned whole.
     */
    public static String truncate(String str) {
        String maskText = Masker.maskText(str);
        if (maskText.length() > 4000) {
            return StringsKt.take(maskText, 4000) + "…(" + maskText.length() + "자 중 일부)";
        }
        return maskText;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        Request request = interceptorChain.request();
        // The start time is taken before the body is read, so elapsed times include request
        // logging work.
        long nanoTime = System.nanoTime();
        String method = request.method();
        HttpUrl httpUrl = request.url();
        String path = httpUrl.encodedPath();
        String query = httpUrl.encodedQuery();
        String querySuffix;
        if (query != null) {
            querySuffix = "?".concat(query);
        } else {
            querySuffix = null;
        }
        if (querySuffix == null) {
            querySuffix = "";
        }
        // Example: method GET, path "/items" and d() returning "page=2" give "GET /items?page=2".
        // With a null d(), no "?" is added.
        String requestLine = method + " " + path + querySuffix;
        // The Idempotency-Key header, if present, is appended as " idem=<key>".
        String idempotencyKey = request.headers().get("Idempotency-Key");
        String idempotencyText = null;
        if (idempotencyKey != null) {
            idempotencyText = " idem=".concat(idempotencyKey);
        }
        if (idempotencyText == null) {
            idempotencyText = "";
        }
        RequestBody requestBody = request.body();
        String emptyBody = "-";
        String bodyText;
        if (requestBody == null) {
            bodyText = "-";
        } else if (httpUrl.encodedPath().endsWith("/appLogUpload.data")) {
            // Log uploads only report their size so the log does not echo itself.
            bodyText = "[로그 파일 " + requestBody.contentLength() + "바이트]";
        } else {
            MediaType mediaType = requestBody.contentType();
            String subtype = mediaType != null ? mediaType.subtype() : null;
            // Only small text, JSON or form bodies are read into the log.
            if ((mediaType == null || mediaType.type().equals("text") || StringsKt.contains(subtype, "json", false)
                    || StringsKt.contains(subtype, "form", false)) && requestBody.contentLength() <= 65536L) {
                Object result;
                try {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    String content = buffer.readUtf8();
                    // An empty body is logged as "-", like a missing one.
                    result = truncate(content.length() != 0 ? content : emptyBody);
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // If writing or decoding the body throws, the placeholder "[본문 읽기 실패]" is logged
                // and the request still proceeds.
                bodyText = (String) (result instanceof Failure ? "[본문 읽기 실패]" : result);
            } else {
                // Bodies not read into the log show only their media type (or "본문") and byte
                // count.
                Object bodyKind = mediaType == null ? "본문" : mediaType;
                bodyText = "[" + bodyKind + " " + requestBody.contentLength() + "바이트]";
            }
        }
        Response response;
        try {
            response = interceptorChain.proceed(request);
        } catch (IOException e) {
            // On a transport failure, the entry gets a "!" line with elapsed milliseconds and the
            // exception. The exception is rethrown so the caller still sees the failure.
            String failureMessage = requestLine + idempotencyText + "\n  > " + bodyText + "\n  ! " + ((System.nanoTime() - nanoTime) / 1000000) + "ms " + e.getClass().getSimpleName() + ": " + e.getMessage();
            AppLog.log("API", failureMessage);
            throw e;
        }
        // The x-trace-id response header, if present, is appended as " trace=<id>".
        String traceId = response.header("x-trace-id");
        String traceText;
        if (traceId != null) {
            traceText = " trace=".concat(traceId);
        } else {
            traceText = null;
        }
        if (traceText == null) {
            traceText = "";
        }
        String responseText;
        if (httpUrl.encodedPath().endsWith("/appLogUpload.data")) {
            responseText = "";
        } else {
            Object result;
            try {
                // At most 65536 bytes are taken through peekBody, leaving the response body for
                // the caller to read. A read failure logs an empty response text.
                result = response.peekBody(65536L).string();
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            responseText = truncate((String) (result instanceof Failure ? "" : result));
        }
        int code = response.code();
        // Measured after the response peek, so this time is the full round trip plus logging work.
        long elapsedMillis = (System.nanoTime() - nanoTime) / 1000000;
        // Shape: "GET /items?page=2 idem=k\n  > -\n  < 200 85ms trace=t {...}".
        String message = requestLine + idempotencyText + "\n  > " + bodyText + "\n  < " + code + " " + elapsedMillis + "ms" + traceText + " " + responseText;
        AppLog.log("API", message);
        return response;
    }
}
