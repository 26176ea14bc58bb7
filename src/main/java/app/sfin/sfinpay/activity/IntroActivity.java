/*
 * The intro screen between the splash and login. It runs the app version check (request key
 * "VERSIONCK") while a minimum display time passes, and shows a wait message if loading takes
 * long. The reply is handled by ui.ActivityTaskRunnable kind 0: failures are retried, a required
 * newer version opens AppUpdateActivity through updateLauncher, anything else goes on to login.
 * The screen leaves only when both the display time has elapsed and loading is done, fading out
 * into LoginActivity (ui.IntroTransition).
 */
package app.sfin.sfinpay.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.pm.PackageInfoCompat;

import logging.AppLogger;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.ActivityIntroBinding;

import base.BaseDialogActivity;

import callback.ResponseCallback;

import common.FuelClient;

import ui.ActivityTaskRunnable;
import ui.BackPressedCallback;
import ui.IntroTask;
import ui.IntroTransition;

public final class IntroActivity extends BaseDialogActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int INITIAL_FLAG = 0;

    /** The intro stays up at least this long (IntroTask 0). */
    private static final long MIN_DISPLAY_MILLIS = 1500L;

    /** After this long without a finished load, the wait message shows (IntroTask 1). */
    private static final long WAIT_MESSAGE_MILLIS = 3000L;

    public ActivityIntroBinding binding;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Version-check attempts retried so far (ActivityTaskRunnable allows three). */
    public int retryCount;

    public boolean delayElapsed;

    public boolean loadingDone;

    /** Set once the fade-out has started, so the screen leaves only once. */
    private boolean leaving;

    /**
     * Opens AppUpdateActivity. An optional update returns RESULT_OK and login goes ahead; a forced
     * update declined with back returns RESULT_CANCELED and the app closes.
     */
    public final ActivityResultLauncher<Intent> updateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onUpdateResult);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityIntroBinding inflated = ActivityIntroBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.getRoot());
        // Back does nothing while the intro runs.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(0, true));
        this.handler.postDelayed(new IntroTask(this, 0), MIN_DISPLAY_MILLIS);
        this.handler.postDelayed(new IntroTask(this, 1), WAIT_MESSAGE_MILLIS);
        this.handler.post(new IntroTask(this, 2));
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Starts (or, from a retry, restarts) the version check. */
    public final void continueIntro() {
        String authSiteUrl = App.prefs.getString("authsiteurl", "https://auth.paygate.example/");
        String serviceURL = authSiteUrl + "data/posmVersionCheck.data" + "?appid=YOUR_APP_ID&lang=ko&version=" + appVersion();
        AppLogger.INSTANCE.info("[IntroActivity] 버전체크 요청");
        try {
            FuelClient.manager().get(serviceURL, null).timeout(5000).timeoutRead(5000)
                    .responseString(new ResponseCallback(serviceURL, this, "VERSIONCK", 1));
        } catch (Exception e) {
            onRequestFailed(0, e.toString(), "VERSIONCK");
        }
    }

    /** A request's reply (or failure): resultCode 1 is success, response its body. */
    @Override
    public void onPopupResult(int resultCode, String response, String key) {
        runOnUiThread(new ActivityTaskRunnable(resultCode, 0, this, key, response));
    }

    /** Loading is done and login is next; the screen leaves once the display time is over. */
    public final void proceedToLogin() {
        this.loadingDone = true;
        proceedIfReady();
    }

    /** Leaves for LoginActivity when both the display time has passed and loading is done. */
    public final void proceedIfReady() {
        if (!this.delayElapsed || !this.loadingDone || this.leaving || isFinishing() || isDestroyed()) {
            return;
        }
        this.leaving = true;
        new IntroTransition(this, LoginActivity.class, 0).run();
    }

    /** The installed app's version code. */
    public final int getVersionCode() {
        try {
            return (int) PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private String appVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void onUpdateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            proceedToLogin();
        } else {
            AppLogger.INSTANCE.info("[IntroActivity] 필수 업데이트 취소. 앱 종료");
            finish();
        }
    }
}
