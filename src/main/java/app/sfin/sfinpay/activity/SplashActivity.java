/*
 * Installs a splash handler before super.onCreate, using SplashScreenInstaller on API 31 and above
 * and ExceededDialogCallback below that. It then starts IntroActivity and finishes, so the splash
 * is not left on the back stack.
 */
package app.sfin.sfinpay.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

public final class SplashActivity extends AppCompatActivity {
    @Override // androidx.appcompat.app.AppCompatActivity
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
