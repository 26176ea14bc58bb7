package app.payment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import api.ApiSuccess;
import api.AuthRepository;
import app.session.SessionStore;
import app.sfin.common.history.PaymentRecord;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.network.dto.LoginData;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import keystore.AndroidKeyStoreStandIn;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import portal.PortalServer;

/**
 * The one test fixture for the stand-in portal: the shared in-process server (or one of a test's
 * own), a signed-in user kept as the app or its login code keeps it, suspend calls run to their
 * end, and waits that let the main looper run until a load has been handled.
 */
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

    /** Starts a server of the test's own with the default seed and points every client at it. */
    public static PortalServer start() {
        return start(null);
    }

    /** Starts a server of the test's own with the seed at seedPath (null = the default seed). */
    public static PortalServer start(Path seedPath) {
        AndroidKeyStoreStandIn.install();
        PortalServer own = PortalServer.start(0, seedPath);
        System.setProperty("sfin.server", own.baseUrl());
        return own;
    }

    /** Stops a server of the test's own and forgets its address. */
    public static void stop(PortalServer own) {
        own.stop();
        System.clearProperty("sfin.server");
    }

    /**
     * A server of the test's own as a rule: started before the test (or, as a class rule, before
     * the class) and its @Before methods, stopped after them, with the address forgotten.
     */
    public static final class OwnServer extends ExternalResource {
        private final Callable<Path> seed;
        private PortalServer server;

        public OwnServer() {
            this(() -> null);
        }

        /** seed names the seed file to start with (null = the default seed). */
        public OwnServer(Callable<Path> seed) {
            this.seed = seed;
        }

        @Override
        protected void before() throws Throwable {
            server = start(seed.call());
        }

        @Override
        protected void after() {
            stop(server);
        }

        public PortalServer get() {
            return server;
        }

        /** Starts a fresh server with the seed at seedPath (null = the default seed) once the test has stopped this one. */
        public PortalServer startNew(Path seedPath) {
            server = start(seedPath);
            return server;
        }
    }

    /**
     * The device clock in Seoul for the test, restored after it: the merchant's day, the server's
     * and the seed's days count from today there.
     */
    public static final class SeoulZone extends ExternalResource {
        private TimeZone deviceZone;

        @Override
        protected void before() {
            deviceZone = TimeZone.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        }

        @Override
        protected void after() {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** A stored FCM token spares the login its wait for the push service. */
    public static void storeFcmToken() {
        App.prefs.edit().putString("fcmToken", "fcm-test").commit();
    }

    /** The app's own login call, with whatever it answers. */
    public static Object attemptLogin(String loginId, String password) {
        storeFcmToken();
        return await((scope, cont) -> AuthRepository.INSTANCE.login(loginId, password, cont));
    }

    private static LoginData loggedIn(String loginId, String password) {
        logOut();   // a session an earlier test kept would otherwise go out with this one's requests
        Object result = attemptLogin(loginId, password);
        assertTrue("login " + loginId + " failed: " + result, result instanceof ApiSuccess);
        return (LoginData) ((ApiSuccess<?>) result).value;
    }

    /** Signs the user in through the app's own login call and keeps only the access token. */
    public static LoginData signIn(String loginId, String password) {
        LoginData data = loggedIn(loginId, password);
        AuthStore.accessToken = data.getAccessToken();
        return data;
    }

    /** Signs the user in with the given stored user type and keeps the access token as the app does. */
    public static LoginData signIn(String loginId, String password, String userType) {
        App.prefs.edit().putString("userType", userType).commit();
        return signIn(loginId, password);
    }

    /** Signs in and stores the tokens the way the login screen would (access, refresh, session id). */
    public static LoginData signInKeepingTokens(String loginId, String password) {
        LoginData data = signIn(loginId, password);
        AuthStore.getSecurePrefs().edit().putString("refreshToken", data.getRefreshToken())
                .putString("sessionId", data.getSessionId()).commit();
        return data;
    }

    /**
     * Logs in with the session kept by the login code's own SessionStore (so
     * the stored user type decides the role).
     */
    public static LoginData logIn(String loginId, String password) {
        LoginData data = loggedIn(loginId, password);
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
        // A reconcile an earlier test's screen left suspended (its looper no longer runs) would hold the
        // process-wide reconcile lock for good.
        try {
            java.lang.reflect.Field lock = app.payment.history.PaymentReconciler.class.getDeclaredField("mutex");
            lock.setAccessible(true);
            kotlinx.coroutines.sync.Mutex mutex = (kotlinx.coroutines.sync.Mutex) lock.get(null);
            if (mutex.isLocked()) mutex.unlock(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The main screen as a login opens it, on the tab named as a notification would name it
     * (navigate_to: calendar, riskmanage, franchise, payment; anything else is home), with the
     * device's notification permission already granted; returns the tab's fragment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(String tab) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("navigate_to", tab);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return shownTab(main);
    }

    /** The tab the main screen shows: the fragment in its container that is visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentContainer && f.isVisible()) return (T) f;
        }
        return null;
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

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (network answers come back through it) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pause(20);
        }
    }

    /**
     * Runs the main looper 100 ms at a time (letting the request threads work) until the condition
     * holds, for screens that delay part of their work (the home skeleton).
     */
    public static void waitTicking(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            idleFor(100);
            pause(10);
        }
    }

    /** Runs the main looper in 100 ms steps while requests answer on their own threads, for at most 15 s. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idleFor(100);
            pause(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most about 10 s, then once more. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            pause(20);
        }
        idle();
    }

    /** Sends an SMS payment request from the payment tab's flow; returns its request key. */
    public static String smsRequest(PaymentHostActivity host, long amount, String customer) {
        await((scope, c) -> SmsPaymentRequestFlowKt.smsPaymentRequestFlow(host.fragment, amount, customer, "01012345678", c));
        App.instance.isPopupShowing = false;
        List<PaymentRecord> records = PaymentHistoryStore.INSTANCE.loadRecords();
        return records.get(records.size() - 1).getRequestKey();
    }

    /** The stored payment record of a request key. */
    public static PaymentRecord record(String requestKey) {
        for (PaymentRecord r : PaymentHistoryStore.INSTANCE.loadRecords()) {
            if (r.getRequestKey().equals(requestKey)) {
                return r;
            }
        }
        throw new AssertionError("no record " + requestKey);
    }
}
