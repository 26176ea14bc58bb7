/*
 * Callbacks for the end of a request, chosen by kind. For kind 0 it takes the session, the server
 * response and the fetch result, clears ApkDownloadManager.currentTask, and posts exactly one
 * ActionRunnable for the captured delegate to the main handler: code 2 with the file on success, 3
 * with the response when the reply is unusable, or 4 with the request error on failure. The other
 * kind passes the captured action and value with the context to pd.a_2.a.
 * Here the delegate is an ActivityCallback: code 2 is onDownloaded(file), 3 and 4 are
 * onDownloadFailed with the status code or the error's message; pd.a_2.a is callUndeliveredElement.
 */
package common;

import android.os.Handler;

import callback.ActivityCallback;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import com.github.kittinunf.result.Result;

import java.io.File;

public final class ApkDownloadCallback implements Function3 {
    public final Object first;
    public final int kind;
    public final Object second;

    public ApkDownloadCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0: {
                File file = (File) this.first;
                ActivityCallback callback = (ActivityCallback) this.second;
                Request sessionRepository = (Request) p1;
                Response response = (Response) p2;
                Result fetchResult = (Result) p3;
                Handler handler = ApkDownloadManager.mainHandler;
                Intrinsics.checkNotNullParameter(sessionRepository, "<unused var>");
                Intrinsics.checkNotNullParameter(response, "response");
                int statusCode = response.getStatusCode();
                Intrinsics.checkNotNullParameter(fetchResult, "result");
                // Cleared before branching, so once the request has finished cancelDownload finds
                // no task, whatever the outcome.
                ApkDownloadManager.currentTask = null;
                if (fetchResult instanceof Result.Success) {
                    byte[] bytes = (byte[]) ((Result.Success) fetchResult).getValue();
                    // A successful fetch still counts as unusable unless the status is 2xx and the
                    // file exists with data: a 304, or a 200 with a 0-byte file, is logged and
                    // reported with code 3.
                    if (200 <= statusCode && statusCode < 300 && file.exists() && file.length() > 0L) {
                        handler.post(() -> callback.onDownloaded(file));
                    } else {
                        AppLogger.INSTANCE.log("[ApkDownModule] \uc751\ub2f5\uc774\uc0c1. code: " + statusCode + ", size: "
                                + file.length());
                        // The file is deleted before the failure is posted, so an incomplete
                        // download is never left on disk.
                        file.delete();
                        handler.post(() -> callback.onDownloadFailed("설치 파일을 받지 못했습니다. (" + statusCode + ")"));
                    }
                } else {
                    // Only success and failure results are handled; any other result type throws
                    // StartupException.
                    if (!(fetchResult instanceof Result.Failure)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    FuelError requestError = (FuelError) ((Result.Failure) fetchResult).getError();
                    AppLogger.INSTANCE.log("[ApkDownModule] \ub2e4\uc6b4\ub85c\ub4dc \uc2e4\ud328: " + requestError);
                    file.delete();
                    String message = requestError.getException().getMessage();
                    handler.post(() -> callback.onDownloadFailed(message == null ? "다운로드에 실패했습니다." : message));
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 action = (Function1) this.first;
                Throwable cause = (Throwable) p1;
                kotlin.coroutines.CoroutineContext context = (kotlin.coroutines.CoroutineContext) p3;
                // The throwable is not used; only the captured action, the captured value and the
                // context are passed on.
                kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElement(action, this.second, context);
                return Unit.INSTANCE;
            }
        }
    }
}
