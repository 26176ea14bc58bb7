package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.payment.PortalSession;
import app.sfin.common.network.dto.AuthErrorCode;
import app.sfin.common.network.dto.LoginData;

import auth.AuthStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/*
 * The app's network path against the stand-in portal, through NetworkModule's clients and the
 * sfin.server setting: a refused login comes back as a Failure carrying the server's ApiProblem, and
 * session upkeep: an API call made with an expired access token gets a 401,
 * TokenAuthenticator refreshes through TokenRefresher and retries, and the call succeeds with the
 * new token.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Test
    public void refusedLoginCarriesTheServersProblem() throws Exception {
        Failure failure = (Failure) PortalSession.attemptLogin("shop01", "wrong");
        assertEquals(401, failure.httpStatus);
        assertEquals(AuthErrorCode.AUTH_LOGIN_FAILED, failure.getAuthErrorCode());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        LoginData data = PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        assertTrue(portal.get().expireAccessTokens("shop01") > 0);

        Object profile = PortalSession.await((scope, cont) -> PortalApi.INSTANCE.getProfile(cont));

        assertEquals(ApiSuccess.class, profile.getClass());
        assertNotEquals(data.getAccessToken(), AuthStore.accessToken);
        assertNotEquals(data.getRefreshToken(), AuthStore.getSecurePrefs().getString("refreshToken", null));
    }
}
