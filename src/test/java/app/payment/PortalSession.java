package app.payment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiSuccess;
import api.AuthRepository;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;

import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import keystore.AndroidKeyStoreStandIn;
import portal.PortalServer;

/** Test helpers: the in-process stand-in server, a signed-in user, suspend calls, waiting for loads. */
public final class PortalSession {
    private static PortalServer server;

    private PortalSession() {}

    /** Starts the stand-in portal once and points every client at it. */
    public static synchronized PortalServer server() {
        if (server == null) {
            server = PortalServer.start(0);
            AndroidKeyStoreStandIn.install();
        }
        System.setProperty("sfin.server", server.baseUrl());
        return server;
    }

    /** Signs the user in through the app's own login call and keeps the access token as the app does. */
    public static void signIn(String loginId, String password, String userType) {
        server();
        App.preferences.edit().putString("fcmToken", "test-token").putString("userType", userType).commit();
        Object result = await((scope, cont) -> AuthRepository.INSTANCE.login(loginId, password, cont));
        assertTrue("login failed: " + result, result instanceof ApiSuccess);
        AuthStore.accessToken = ((LoginData) ((ApiSuccess<?>) result).value).getAccessToken();
    }

    /** Runs one suspend call to its end on this thread. */
    @SuppressWarnings("unchecked")
    public static <T> T await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call) {
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (network answers come back through it) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
