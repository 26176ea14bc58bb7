package app.sfin.sfinpay.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiSuccess;
import api.AuthRepository;

import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.application.App;

import auth.AuthStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Shared steps of the settings-area tests: signing in against the stand-in, waiting for replies. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** Logs in as the app does and stores the session the way the login screen would. */
    static LoginData login(String loginId, String password) throws Exception {
        App.preferences.edit().putString("fcmToken", "fcm-test").commit();
        ApiSuccess result = (ApiSuccess) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.login(loginId, password, cont));
        LoginData data = (LoginData) result.value;
        AuthStore.accessToken = data.getAccessToken();
        AuthStore.getSecurePrefs().edit().putString("refreshToken", data.getRefreshToken())
                .putString("sessionId", data.getSessionId()).commit();
        return data;
    }

    /** Runs the main looper in 100 ms steps while requests answer on their own threads. */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
