package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import api.ApiSuccess;
import api.PortalApi;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A session the server no longer knows ends on the open screen: the token authenticator gives
 * up, and the screen's LifecycleTask takes the user back to a fresh login task; so does an expired
 * token whose refresh the server refuses. (A refresh that works: api/SessionRefreshTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Test
    public void brokenSessionSendsTheOpenScreenBackToLogin() throws Exception {
        PortalSession.logIn("shop01", "Sfin1234!");
        assertEquals("F", App.prefs.getString("userType", null));
        assertNotNull(AuthStore.getSecurePrefs().getString("refreshToken", null));

        // Any screen but the login watches the session while it is started: here the main screen.
        Activity screen = PortalSession.<Fragment>openTab("riskmanage").requireActivity();
        AuthStore.accessToken = "at-unknown";
        Object profile = PortalSession.await((scope, cont) -> PortalApi.INSTANCE.getProfile(cont));
        assertFalse(profile instanceof ApiSuccess);
        PortalSession.idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(screen.isFinishing());
        assertNull(AuthStore.getSecurePrefs().getString("refreshToken", null));
    }

    @Test
    public void refusedRefreshSendsTheOpenScreenBackToLogin() throws Exception {
        PortalSession.logIn("shop01", "Sfin1234!");
        Activity screen = PortalSession.<Fragment>openTab("riskmanage").requireActivity();
        // The access token has run out, and the server no longer knows the refresh token.
        assertTrue(portal.get().expireAccessTokens("shop01") > 0);
        AuthStore.getSecurePrefs().edit().putString("refreshToken", "rt-unknown").commit();
        Object profile = PortalSession.await((scope, cont) -> PortalApi.INSTANCE.getProfile(cont));
        assertFalse(profile instanceof ApiSuccess);
        PortalSession.idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AuthStore.accessToken);
        assertNull(AuthStore.getSecurePrefs().getString("refreshToken", null));
    }
}
