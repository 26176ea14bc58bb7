/*
 * Calls TokenAuthenticator.authenticate directly with hand-built 401 responses. It checks that
 * null comes back, meaning no retried request. It also checks that the access token, refresh token
 * and session id are all cleared. Each test starts from the session that signIn seeds, and
 * unauthorized builds the response, optionally chained to an earlier one.
 */
package api;

import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import auth.AuthStore;

import keystore.AndroidKeyStoreStandIn;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/*
 * The give-up branches of TokenAuthenticator: they end the session without any server call. The
 * session lives in AuthStore.securePrefs, so the keystore stand-in is installed first.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAuthenticatorTest {
    /**
     * Attached to every built response as the request it answered, carrying the old bearer token.
     */
    private final Request request = new Request.Builder().url("https://shop.portal.example/api/v1/portal/mobile/profile")
            .header("Authorization", "Bearer old-token").build();

    @Before
    public void signIn() {
        AndroidKeyStoreStandIn.install();
        AuthStore.accessToken = "old-token";
        // commit rather than apply writes the values synchronously, before the test reads them
        // back.
        AuthStore.getSecurePrefs().edit().putString("refreshToken", "r1").putString("sessionId", "s1").commit();
    }

    /**
     * The body holds only status and errorCode; prior, when given, becomes priorResponse, making
     * this 401 look like the answer to a retry.
     */
    private Response unauthorized(String errorCode, Response prior) {
        String json = "{\"status\":401,\"errorCode\":\"" + errorCode + "\"}";
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .body(ResponseBody.create(json, MediaType.get("application/json"))).priorResponse(prior).build();
    }

    private static void assertSignedOut() {
        SharedPreferences prefs = AuthStore.getSecurePrefs();
        assertNull(AuthStore.accessToken);
        assertNull(prefs.getString("refreshToken", null));
        assertNull(prefs.getString("sessionId", null));
    }

    @Test
    public void codeOtherThanExpiredOrMissingGivesUp() throws Exception {
        assertNull(TokenAuthenticator.INSTANCE.authenticate(null, unauthorized("AUTH_TOKEN_INVALID", null)));
        assertSignedOut();
    }

    @Test
    public void secondUnauthorizedGivesUp() throws Exception {
        Response first = unauthorized("AUTH_TOKEN_EXPIRED", null);
        // Chaining a first 401 as the prior response models a retry that was refused again, even
        // though the code is AUTH_TOKEN_EXPIRED.
        assertNull(TokenAuthenticator.INSTANCE.authenticate(null, unauthorized("AUTH_TOKEN_EXPIRED", first)));
        assertSignedOut();
    }
}
