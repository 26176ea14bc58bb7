package app.payment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiSuccess;
import api.AuthRepository;
import app.session.SessionStore;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Main-screen test helpers on top of PortalSession: a login whose session is kept by the login
 * code's own SessionStore (so the stored user type decides the role), and a wait that also moves
 * the main looper's clock on, for screens that delay part of their work (the home skeleton).
 */
public final class PortalFixture {

    private PortalFixture() {
    }

    public static LoginData logIn(String loginId, String password) {
        PortalSession.server();
        // A stored FCM token spares the login its wait for the push service.
        App.preferences.edit().putString("fcmToken", "test-fcm-token").commit();
        Object result = PortalSession.await((scope, cont) -> AuthRepository.INSTANCE.login(loginId, password, cont));
        assertTrue("login " + loginId + ": " + result, result instanceof ApiSuccess);
        LoginData data = (LoginData) ((ApiSuccess<?>) result).value;
        SessionStore.INSTANCE.save(data.getAccessToken(), data.getRefreshToken(), data.getSessionId(), data.getUser());
        return data;
    }

    /**
     * Drops the kept session again: AuthStore and its secure prefs live on between tests, and a
     * stale session id would go out with the next test's requests.
     */
    public static void logOut() {
        AuthStore.accessToken = null;
        AuthStore.getSecurePrefs().edit().remove("refreshToken").remove("sessionId").commit();
    }

    /** Runs the main looper 100 ms at a time (letting the request threads work) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
