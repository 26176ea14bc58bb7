package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.sfin.common.network.dto.AuthErrorCode;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.application.App;

import auth.AuthStore;

import keystore.AndroidKeyStoreStandIn;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/*
 * The app's network path against the stand-in portal, through NetworkModule's clients and the
 * sfin.server setting: a refused login comes back as a Failure carrying the server's ApiProblem, and
 * session upkeep (J05): an API call made with an expired access token gets a 401,
 * TokenAuthenticator refreshes through TokenRefresher and retries, and the call succeeds with the
 * new token.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
    private PortalServer server;

    @Before
    public void start() {
        AndroidKeyStoreStandIn.install();
        server = PortalServer.start(0);
        System.setProperty("sfin.server", server.baseUrl());
        // A stored FCM token keeps login and refresh from asking Firebase.
        App.preferences.edit().putString("fcmToken", "fcm-test").commit();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("sfin.server");
    }

    @Test
    public void refusedLoginCarriesTheServersProblem() throws Exception {
        Failure failure = (Failure) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.login("shop01", "wrong", cont));
        assertEquals(401, failure.httpStatus);
        assertEquals(AuthErrorCode.AUTH_LOGIN_FAILED, failure.getAuthErrorCode());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        ApiSuccess login = (ApiSuccess) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.login("shop01", "Sfin1234!", cont));
        LoginData data = (LoginData) login.value;
        // The app's session saver is not built here, so the test stores the session as it would.
        AuthStore.accessToken = data.getAccessToken();
        AuthStore.getSecurePrefs().edit().putString("refreshToken", data.getRefreshToken())
                .putString("sessionId", data.getSessionId()).commit();
        assertTrue(server.expireAccessTokens("shop01") > 0);

        Object profile = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> PortalApi.INSTANCE.getProfile(cont));

        assertEquals(ApiSuccess.class, profile.getClass());
        assertNotEquals(data.getAccessToken(), AuthStore.accessToken);
        assertNotEquals(data.getRefreshToken(), AuthStore.getSecurePrefs().getString("refreshToken", null));
    }
}
