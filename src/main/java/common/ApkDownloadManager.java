/*
 * Holds the single in-flight download request and a main-thread handler that callbacks post UI
 * work to. cancelDownload interrupts the request's future when there is one, logs any failure
 * rather than rethrowing it, and always clears currentTask.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import logging.AppLogger;

import com.github.kittinunf.fuel.core.requests.CancellableRequest;

public abstract class ApkDownloadManager {
    public static CancellableRequest currentTask;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void cancelDownload() {
        try {
            CancellableRequest task = currentTask;
            if (task != null) {
                task.cancel();
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.log("[ApkDownModule] cancel.Error: " + e);
        }
        currentTask = null;
    }
}
