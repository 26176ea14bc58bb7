/*
 * Receives the outcome of the APK download for the update screen (AppUpdateActivity) and shows it
 * there, on the main thread: progress in percent, the finished file (status "download complete",
 * the button turns into "install", and the file goes to the installer), or a failure (logged with
 * its reason; the screen shows the download-failed text and allows another try). The role is
 * always 18, the update screen's, as ui.AppUpdateClickListener builds it.
 */
package callback;

import logging.AppLogger;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;

import java.io.File;

public final class ActivityCallback {

    public final int role;

    public final AppUpdateActivity activity;

    public ActivityCallback(int role, AppUpdateActivity activity) {
        this.role = role;
        this.activity = activity;
    }

    /** Download progress, 0 to 100. */
    public void onProgress(int percent) {
        this.activity.showDownloadProgress(percent);
    }

    /** The APK is on disk: remember it, relabel the screen and hand it to the installer. */
    public void onDownloaded(File file) {
        AppLogger.INSTANCE.info("[AppUpdateActivity] 다운로드 완료: " + file.getAbsolutePath());
        AppUpdateActivity activity = this.activity;
        activity.setDownloading(false);
        activity.downloadedFile = file;
        activity.binding.tvUpdateStatus.setText(activity.getString(R.string.update_download_complete));
        activity.binding.btnUpdate.setText(activity.getString(R.string.update_install));
        activity.installApk(file);
    }

    /** The download could not be made or failed; message says why (for the log). */
    public void onDownloadFailed(String message) {
        AppLogger.INSTANCE.error("[AppUpdateActivity] 다운로드 실패: " + message);
        AppUpdateActivity activity = this.activity;
        activity.showProgress(false);
        activity.showError(activity.getString(R.string.update_fail_download));
    }
}
