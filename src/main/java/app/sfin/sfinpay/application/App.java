/*
 * The application object. onCreate makes this instance and the app's shared preferences reachable
 * from anywhere through static fields. It also holds the process-wide UI state that screens share:
 * the one loading dialog, whether a popup is showing, and the camera list read at start. It also
 * points the app log at its folder and installs the crash handler.
 */
package app.sfin.sfinpay.application;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppLog;
import app.log.CrashHandler;

import java.io.File;

public class App extends Application {
    public static App instance;
    public static SharedPreferences prefs;

    public Dialog loadingDialog;
    public boolean isPopupShowing;
    public boolean isScanning;
    public boolean initialized;
    public String[] cameraIdList;
    public int cameraCount;

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Day log files live in files/logs; an uncaught exception is logged and flushed there
        // before the handler that was installed before ours runs.
        AppLog.logFile = new File(getFilesDir(), "logs");
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }
}
