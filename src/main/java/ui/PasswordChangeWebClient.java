/*
 * Drives the password-change web page inside the activity's WebView. A loading indicator is shown
 * when each page starts and hidden when it finishes. Navigation to the result path is intercepted
 * instead of loaded. The result URL's code query parameter picks the outcome: a success popup, an
 * expired-ticket popup, a silent close on cancel, or a logged close for anything else. Every
 * intercepted result ends in either a popup or finish(), so the web flow never continues past the
 * result path.
 */
package ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PasswordChangeWebActivity;
import base.BaseDialogActivity;
import base.PopupListener;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import app.task.DialogCallback;

public final class PasswordChangeWebClient extends WebViewClient {

    public final PasswordChangeWebActivity activity;

    public PasswordChangeWebClient(PasswordChangeWebActivity passwordChangeWebActivity) {
        this.activity = passwordChangeWebActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        BaseDialogActivity.hideLoading();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs for each page the WebView starts loading, so the indicator covers every navigation
        // until onPageFinished hides it.
        this.activity.showLoading();
    }

    /**
     * Returning false lets the WebView load every URL whose path differs from the result path;
     * returning true keeps the WebView from loading the result URL itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Uri url = request.getUrl();
        if (!Intrinsics.areEqual(url.getPath(), "/password-change/result")) {
            return false;
        }
        int initFlag = PasswordChangeWebActivity.INIT_FLAG;
        String queryParameter = url.getQueryParameter("code");
        PasswordChangeWebActivity passwordChangeWebActivity = this.activity;
        if (queryParameter != null) {
            // Each case still confirms the code with equals, so a code that only shares a hash
            // breaks out to the unknown-code handling below.
            switch (queryParameter.hashCode()) {
                case -1693347384:
                    if (queryParameter.equals("PASSWORD_TICKET_INVALID")) {
                        String expiredTitle = passwordChangeWebActivity.getString(R.string.notice);
                        Intrinsics.checkNotNullExpressionValue(expiredTitle, "getString(...)");
                        passwordChangeWebActivity.showPopup("변경 페이지가 만료되었습니다. 처음부터 다시 진행해 주세요.", expiredTitle, true, false, new DialogCallback(19, passwordChangeWebActivity));
                        return true;
                    }
                    break;
                case -1149187101:
                    if (queryParameter.equals("SUCCESS")) {
                        String successTitle = passwordChangeWebActivity.getString(R.string.notice);
                        Intrinsics.checkNotNullExpressionValue(successTitle, "getString(...)");
                        // (MultiTypeDelegate role 19, written out: that R8-merged class waits for
                        // its library branches. Either button closes the page, back to the login.)
                        passwordChangeWebActivity.showPopup("비밀번호가 변경되었습니다. 다시 로그인해 주세요.", successTitle, true, false, new PopupListener() {
                            @Override
                            public void onConfirm() {
                                passwordChangeWebActivity.finish();
                            }

                            @Override
                            public void onCancel() {
                                passwordChangeWebActivity.finish();
                            }
                        });
                        return true;
                    }
                    break;
                case -1031784143:
                    if (queryParameter.equals("CANCELLED")) {
                        passwordChangeWebActivity.finish();
                        return true;
                    }
                    break;
            }
        }
        // Reached for a missing code parameter and for any unrecognised value; the full URL is
        // logged before the activity closes, so every result path ends the screen.
        AppLogger.INSTANCE.info("비밀번호 변경 결과 알 수 없는 code: " + url);
        passwordChangeWebActivity.finish();
        return true;
    }
}
