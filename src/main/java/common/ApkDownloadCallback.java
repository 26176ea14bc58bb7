/*
 * Callbacks for the end of a request, chosen by kind. For kind 0 it takes the session, the server
 * response and the fetch result, clears ApkDownloadManager.currentTask, and posts exactly one
 * ActionRunnable for the captured delegate to the main handler: code 2 with the file on success, 3
 * with the response when the reply is unusable, or 4 with the request error on failure. The other
 * kind passes the captured action and value with the context to pd.a_2.a.
 */
package common;

import android.os.Handler;

import app.reporting.MultiTypeDelegate;

import app.dispatch.ActionRunnable;

import errors.StartupException;

import functions.SingleArgAction;
import functions.TriFunction;

import http.RequestError;
import http.ServerResponse;
import http.SessionRepository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import result.FetchFailure;
import result.FetchResult;
import result.FetchSuccess;

import java.io.File;

public final class ApkDownloadCallback implements TriFunction {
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
                MultiTypeDelegate multiTypeDelegate = (MultiTypeDelegate) this.second;
                SessionRepository sessionRepository = (SessionRepository) p1;
                ServerResponse response = (ServerResponse) p2;
                FetchResult fetchResult = (FetchResult) p3;
                Handler handler = ApkDownloadManager.mainHandler;
                Intrinsics.checkNotNullParameter(sessionRepository, "<unused var>");
                Intrinsics.checkNotNullParameter(response, "response");
                int statusCode = response.statusCode;
                Intrinsics.checkNotNullParameter(fetchResult, "result");
                // Cleared before branching, so once the request has finished cancelDownload finds
                // no task, whatever the outcome.
                ApkDownloadManager.currentTask = null;
                if (fetchResult instanceof FetchSuccess) {
                    byte[] bytes = (byte[]) ((FetchSuccess) fetchResult).value;
                    // A successful fetch still counts as unusable unless the status is 2xx and the
                    // file exists with data: a 304, or a 200 with a 0-byte file, is logged and
                    // reported with code 3.
                    if (200 <= statusCode && statusCode < 300 && file.exists() && file.length() > 0L) {
                        handler.post(new ActionRunnable(multiTypeDelegate, 2, file));
                    } else {
                        AppLogger.instance.log("[ApkDownModule] \uc751\ub2f5\uc774\uc0c1. code: " + statusCode + ", size: "
                                + file.length());
                        // The file is deleted before the failure is posted, so an incomplete
                        // download is never left on disk.
                        file.delete();
                        handler.post(new ActionRunnable(multiTypeDelegate, 3, response));
                    }
                } else {
                    // Only success and failure results are handled; any other result type throws
                    // StartupException.
                    if (!(fetchResult instanceof FetchFailure)) {
                        throw new StartupException();
                    }
                    RequestError requestError = (RequestError) ((FetchFailure) fetchResult).error;
                    AppLogger.instance.log("[ApkDownModule] \ub2e4\uc6b4\ub85c\ub4dc \uc2e4\ud328: " + requestError);
                    file.delete();
                    handler.post(new ActionRunnable(multiTypeDelegate, 4, requestError));
                }
                return Unit.INSTANCE;
            }
            default: {
                SingleArgAction action = (SingleArgAction) this.first;
                Throwable cause = (Throwable) p1;
                oc.h_2 context = (oc.h_2) p3;
                // The throwable is not used; only the captured action, the captured value and the
                // context are passed on.
                pd.a_2.a(action, this.second, context);
                return Unit.INSTANCE;
            }
        }
    }
}
