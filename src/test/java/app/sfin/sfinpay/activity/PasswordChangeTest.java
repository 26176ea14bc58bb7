/*
 * Robolectric tests of the password-change page that an expired-password login leads to. Before
 * each test, a login attempt for shop03 returns LoginData whose redirectUrl, carrying a ticket
 * query parameter, opens PasswordChangeWebActivity, and a PasswordChangeWebClient is built around
 * that activity. URLs are fed straight to shouldOverrideUrlLoading: false lets the WebView load
 * the page, and true means the client handled a result URL itself. Success and an invalid ticket
 * start PopupActivity with a "msg" extra, while a cancel finishes the page at once.
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import api.ApiSuccess;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.application.App;
import ui.PasswordChangeWebClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The expired-password login's change page, opened at the server's redirectUrl; its result
 * path ends the screen (success and an expired ticket through a popup, a cancel at once).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    private PasswordChangeWebActivity page;

    private PasswordChangeWebClient client;

    @Before
    public void openPage() throws Exception {
        // The raw cast assumes this login succeeds and carries a redirectUrl.
        ApiSuccess login = (ApiSuccess) PortalSession.attemptLogin("shop03", "Sfin1234!");
        String redirectUrl = ((LoginData) login.value).getRedirectUrl();
        Intent intent = new Intent(App.instance, PasswordChangeWebActivity.class).putExtra("redirectUrl", redirectUrl);
        page = Robolectric.buildActivity(PasswordChangeWebActivity.class, intent).setup().get();
        client = new PasswordChangeWebClient(page);
    }

    /**
     * A minimal main-frame GET with no headers; only the URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void changedPasswordEndsInThePopupThatClosesThePage() throws Exception {
        String pageUrl = page.getIntent().getStringExtra("redirectUrl");
        // The change page itself is not intercepted, so the WebView loads it.
        assertFalse(client.shouldOverrideUrlLoading(page.binding.webView, request(pageUrl)));
        // The page's form, posted as the WebView would, is sent on to the result path.
        HttpURLConnection post = (HttpURLConnection) new URL(portal.get().baseUrl() + "/password-change").openConnection();
        // Redirects are not followed, so the result path can be read from the Location header.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // Sends the ticket taken from the page URL, with matching new and confirm passwords and
        // the change action, as the page's form would.
        post.getOutputStream().write(("ticket=" + Uri.parse(pageUrl).getQueryParameter("ticket")
                + "&newPassword=Sfin5678!&confirmPassword=Sfin5678!&action=change").getBytes(StandardCharsets.UTF_8));
        // Location holds only the path, so the base URL is put in front to rebuild the full result
        // URL.
        String result = portal.get().baseUrl() + post.getHeaderField("Location");
        assertTrue(result.endsWith("/password-change/result?code=SUCCESS"));

        // The result URL is intercepted, and the client starts the popup instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(page.binding.webView, request(result)));
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("비밀번호가 변경되었습니다. 다시 로그인해 주세요.", popup.getStringExtra("msg"));
        // Confirming the popup finishes the page.
        page.popupListener.onConfirm();
        assertTrue(page.isFinishing());
    }

    @Test
    public void expiredTicketAsksToStartOverAndCancelClosesAtOnce() {
        // An invalid ticket starts the popup asking the user to start over, but the page stays
        // open.
        assertTrue(client.shouldOverrideUrlLoading(page.binding.webView,
                request(portal.get().baseUrl() + "/password-change/result?code=PASSWORD_TICKET_INVALID")));
        assertEquals("변경 페이지가 만료되었습니다. 처음부터 다시 진행해 주세요.",
                shadowOf(page).getNextStartedActivity().getStringExtra("msg"));
        assertFalse(page.isFinishing());
        // A cancel finishes the page directly, with no popup.
        client.shouldOverrideUrlLoading(page.binding.webView, request(portal.get().baseUrl() + "/password-change/result?code=CANCELLED"));
        assertTrue(page.isFinishing());
    }
}
