/*
 * Installs a splash handler before super.onCreate, using SplashScreenInstaller on API 31 and above
 * and ExceededDialogCallback below that. It then starts IntroActivity and finishes, so the splash
 * is not left on the back stack.
 */
package app.sfin.sfinpay.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import d2.SplashScreenInstaller;

import h.HostActivity;

import y4.ExceededDialogCallback;

public final class SplashActivity extends HostActivity {
    @Override // h.HostActivity
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenInstaller(this) : new ExceededDialogCallback(5, this)).install();
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
