/*
 * The franchise list cache: a list fetched from the stand-in portal is served from memory for 60
 * seconds of elapsed time (so it is served even with the server gone), and the next call after
 * that asks the server again.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.sfin.common.network.dto.LoginData;
import app.sfin.common.network.dto.MerchantSummaryDto;
import app.sfin.sfinpay.application.App;

import auth.AuthStore;

import java.time.Duration;
import java.util.List;

import keystore.AndroidKeyStoreStandIn;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class CachedListLoaderTest {
    private PortalServer server;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = PortalServer.start(0);
        System.setProperty("sfin.server", server.baseUrl());
        App.preferences.edit().putString("fcmToken", "fcm-test").commit();
        signIn();
        // A list cached by an earlier test in this process is stale from here on.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("sfin.server");
        AuthStore.accessToken = null;
    }

    private static void signIn() throws Exception {
        ApiSuccess login = (ApiSuccess) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.login("agent01", "Agent1234!", cont));
        AuthStore.accessToken = ((LoginData) login.value).getAccessToken();
    }

    private static Object fetch() throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> CachedListLoader.INSTANCE.fetchCachedList(cont));
    }

    @Test
    public void listIsServedFromMemoryForSixtySeconds() throws Exception {
        List<?> fetched = (List<?>) ((ApiSuccess) fetch()).value;
        assertEquals(3, fetched.size());
        assertTrue(fetched.get(0) instanceof MerchantSummaryDto);

        server.stop();
        ShadowSystemClock.advanceBy(Duration.ofMillis(59_999));
        assertSame(fetched, ((ApiSuccess) fetch()).value);

        // At 60 s the cache is stale: the call goes to the (stopped) server and fails.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        Object failed = fetch();
        assertEquals(Failure.class, failed.getClass());
        assertTrue(((Failure) failed).isNetworkFailure());

        // A failed fetch leaves the old list: with the server back, a fresh call fetches again.
        server = PortalServer.start(0);
        System.setProperty("sfin.server", server.baseUrl());
        signIn();
        List<?> again = (List<?>) ((ApiSuccess) fetch()).value;
        assertEquals(fetched, again);
    }
}
