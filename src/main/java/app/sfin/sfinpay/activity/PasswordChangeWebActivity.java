/*
 * The forced password change: the login (or the SMS verification of an expired password) opens
 * the page the server named in the extra "redirectUrl" in a WebView. ui/PasswordChangeWebClient
 * shows the loading overlay per page and catches the page's result path: success and an expired
 * ticket end in a popup that closes this screen, back to the login; a cancel closes it at once.
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.core.view.ViewCompat;

import logging.AppLogger;
import app.sfin.sfinpay.databinding.PasswordChangeBinding;

import base.BaseDialogActivity;

import ui.BackPressHandler;
import ui.MultiModeHandler;
import ui.PasswordChangeWebClient;

public final class PasswordChangeWebActivity extends BaseDialogActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int INIT_FLAG = 0;

    public PasswordChangeBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PasswordChangeBinding inflated = PasswordChangeBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.getRoot());
        // The back key steps the WebView back; the page is padded by the system bars.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(2, this));
        ViewCompat.setOnApplyWindowInsetsListener(inflated.getRoot(), new MultiModeHandler(2));
        WebSettings settings = inflated.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        inflated.webView.setWebViewClient(new PasswordChangeWebClient(this));
        String redirectUrl = getIntent().getStringExtra("redirectUrl");
        if (redirectUrl == null || redirectUrl.isEmpty()) {
            AppLogger.INSTANCE.warn("[PasswordChange] redirectUrl 없음");
            finish();
            return;
        }
        inflated.webView.loadUrl(redirectUrl);
    }
}
