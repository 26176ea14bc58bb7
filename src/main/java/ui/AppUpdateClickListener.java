/*
 * Handles two AppUpdateActivity buttons, chosen by kind: kind 0 installs the update package,
 * downloading it first when needed, and any other kind closes the screen. Both paths call
 * ViewHelper.handleClick first and do nothing while the activity's busy flag is set. The download
 * path marks the activity as downloading and prepares a fresh target file in app storage. It then
 * passes the outcome to an ActivityCallback built with code 18, via ApkDownloadCallback. Any
 * failure before or while starting the request is reported to that same callback.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;

import logging.AppLogger;
import widget.ViewHelper;

import callback.ActivityCallback;

import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.requests.DownloadRequest;

import common.ApkDownloadCallback;
import common.ApkDownloadManager;
import common.DispatchFunction;
import common.FuelClient;

import java.io.File;

import kotlin.text.StringsKt;

public final class AppUpdateClickListener implements View.OnClickListener {
    public final int kind;
    public final AppUpdateActivity activity;

    public AppUpdateClickListener(AppUpdateActivity appUpdateActivity, int i) {
        this.kind = i;
        this.activity = appUpdateActivity;
    }

    @Override
    public final void onClick(View view) {
        AppUpdateActivity appUpdateActivity = this.activity;
        switch (this.kind) {
            case 0: {
                ViewHelper.handleClick(view);
                // A file that was already downloaded and still exists is installed at once;
                // otherwise an empty downloadUrl shows an error instead of starting a download.
                if (!appUpdateActivity.busy) {
                    File downloadedFile = appUpdateActivity.downloadedFile;
                    if (downloadedFile != null && downloadedFile.exists()) {
                        appUpdateActivity.installApk(downloadedFile);
                    } else if (appUpdateActivity.downloadUrl.length() == 0) {
                        String string = appUpdateActivity.getString(R.string.update_fail_no_url);
                        appUpdateActivity.showError(string);
                    } else {
                        appUpdateActivity.setDownloading(true);
                        String downUrl = appUpdateActivity.downloadUrl;
                        String fileName = appUpdateActivity.fileName;
                        ActivityCallback downloadCallback = new ActivityCallback(18, appUpdateActivity);
                        // Any earlier request is cancelled through ApkDownloadManager before a new
                        // one is prepared.
                        ApkDownloadManager.cancelDownload();
                        File targetFile;
                        try {
                            File externalFilesDir = appUpdateActivity.getExternalFilesDir(null);
                            // External app files are preferred; when getExternalFilesDir returns
                            // null, the internal files directory is used instead.
                            File baseDir = externalFilesDir == null ? appUpdateActivity.getFilesDir() : externalFilesDir;
                            File downloadDir = new File(baseDir, "EXAMPLEAPP");
                            if (!downloadDir.exists()) {
                                downloadDir.mkdirs();
                            }
                            // The file name is the value hd.j.L gives for fileName with '/',
                            // placed inside the subdirectory above.
                            String name = StringsKt.substringAfterLast(fileName, '/', fileName);
                            targetFile = new File(downloadDir, name);
                            // A leftover file with the same name is deleted before the download
                            // writes there.
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                        } catch (Exception e) {
                            AppLogger.INSTANCE.log("[ApkDownModule] 저장경로 생성 실패: " + e);
                            downloadCallback.onDownloadFailed("저장 공간을 사용할 수 없습니다.");
                            return;
                        }
                        AppLogger.INSTANCE.log("[ApkDownModule] 다운로드 시작. url: " + downUrl + ", target: " + targetFile.getAbsolutePath());
                        try {
                            // The request writes to targetFile through the DispatchFunction set on
                            // X, and the started request is kept in
                            // ApkDownloadManager.currentRequest.
                            DownloadRequest request = FuelClient.manager().download(downUrl, Method.GET, null);
                            DispatchFunction destination = new DispatchFunction(0, targetFile);
                            request.fileDestination(destination);
                            ApkDownloadManager.currentTask = request.progress(new DispatchFunction(1, downloadCallback)).timeout(30000).timeoutRead(120000)
                                    .response(new ApkDownloadCallback(targetFile, 0, downloadCallback));
                        } catch (Exception e) {
                            AppLogger.INSTANCE.log("[ApkDownModule] downApk.Error: " + e);
                            String message = e.getMessage();
                            downloadCallback.onDownloadFailed(message == null ? "다운로드에 실패했습니다." : message);
                        }
                    }
                }
                return;
            }
            // Any other kind finishes with result -1 (RESULT_OK), and is likewise ignored while
            // busy.
            default: {
                ViewHelper.handleClick(view);
                if (!appUpdateActivity.busy) {
                    appUpdateActivity.setResult(-1);
                    appUpdateActivity.finish();
                }
                return;
            }
        }
    }
}
