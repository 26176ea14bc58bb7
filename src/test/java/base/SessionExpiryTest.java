package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiSuccess;
import api.AuthRepository;
import api.PortalApi;
import app.session.SessionStore;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;
import keystore.AndroidKeyStoreStandIn;
import portal.PortalServer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J05: a session the server no longer knows ends on the open screen: the token authenticator gives
 * up, and the screen's LifecycleTask takes the user back to a fresh login task.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private PortalServer server;

    @Before
    public void start() {
        AndroidKeyStoreStandIn.install();
        server = PortalServer.start(0);
        System.setProperty("sfin.server", server.baseUrl());
        App.preferences.edit().putString("fcmToken", "fcm-test").commit();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("sfin.server");
    }

    @Test
    public void brokenSessionSendsTheOpenScreenBackToLogin() throws Exception {
        ApiSuccess login = (ApiSuccess) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.login("shop01", "Sfin1234!", cont));
        LoginData data = (LoginData) login.value;
        SessionStore.INSTANCE.save(data.getAccessToken(), data.getRefreshToken(), data.getSessionId(), data.getUser());
        assertEquals("F", App.preferences.getString("userType", null));
        assertNotNull(AuthStore.getSecurePrefs().getString("refreshToken", null));

        // Any screen but the login watches the session while it is started.
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        AuthStore.accessToken = "at-unknown";
        Object profile = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> PortalApi.INSTANCE.getProfile(cont));
        assertFalse(profile instanceof ApiSuccess);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(screen.isFinishing());
        assertNull(AuthStore.getSecurePrefs().getString("refreshToken", null));
    }
}
