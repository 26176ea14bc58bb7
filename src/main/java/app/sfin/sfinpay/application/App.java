/*
 * The application object. onCreate makes this instance and the app's shared preferences reachable
 * from anywhere through static fields. It also holds the process-wide UI state that screens share:
 * the one loading dialog, whether a popup is showing, and the camera list read at start.
 */
package app.sfin.sfinpay.application;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {
    public static App instance;
    public static SharedPreferences preferences;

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
        preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
