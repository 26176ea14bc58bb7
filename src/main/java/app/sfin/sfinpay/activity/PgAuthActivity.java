/*
 * The PG (payment gateway) authentication page, shown like a popup: the page named by the extra
 * "url" is loaded in a WebView over a dimmed background, padded by the system bars
 * (ui/MultiModeHandler mode 3). A tap on the background is only logged (app/ui/ActionDispatcher
 * variant 8); the back key closes the screen.
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import logging.AppLogger;
import app.sfin.sfinpay.R;
import app.ui.ActionDispatcher;
import util.ClickBinder;

import ui.MultiModeHandler;

public final class PgAuthActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Read (not used) by ActionDispatcher variant 8, as PopupActivity.state is by variant 9.
     */
    public static int state;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pg_auth);

        View root = findViewById(R.id.pgAuthRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, new MultiModeHandler(3));
        ClickBinder.bind(root, new ActionDispatcher(8));

        WebView webView = findViewById(R.id.pgAuthWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links and redirects of the authentication page stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            AppLogger.INSTANCE.warn("[PgAuth] url 없음");
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
