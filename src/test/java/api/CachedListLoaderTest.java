/*
 * The franchise list cache: a list fetched from the stand-in portal is served from memory for 60
 * seconds of elapsed time (so it is served even with the server gone), and the next call after
 * that asks the server again.
 */
package api;

import app.payment.PortalSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.sfin.common.network.dto.MerchantSummaryDto;

import auth.AuthStore;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CachedListLoaderTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Before
    public void start() throws Exception {
        signIn();
        // A list cached by an earlier test in this process (on another test's clock) is dropped.
        CachedListLoader.INSTANCE.setCachedList(null);
    }

    @After
    public void stop() {
        AuthStore.accessToken = null;
    }

    private static void signIn() {
        PortalSession.signIn("agent01", "Agent1234!");
    }

    private static Object fetch() throws Exception {
        return PortalSession.await((scope, cont) -> CachedListLoader.INSTANCE.fetchCachedList(cont));
    }

    @Test
    public void listIsServedFromMemoryForSixtySeconds() throws Exception {
        List<?> fetched = (List<?>) ((ApiSuccess) fetch()).value;
        assertEquals(3, fetched.size());
        assertTrue(fetched.get(0) instanceof MerchantSummaryDto);

        portal.get().stop();
        ShadowSystemClock.advanceBy(Duration.ofMillis(59_999));
        assertSame(fetched, ((ApiSuccess) fetch()).value);

        // At 60 s the cache is stale: the call goes to the (stopped) server and fails.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        Object failed = fetch();
        assertEquals(Failure.class, failed.getClass());
        assertTrue(((Failure) failed).isNetworkFailure());

        // A failed fetch leaves the old list: with the server back, a fresh call fetches again.
        portal.startNew(null);
        signIn();
        List<?> again = (List<?>) ((ApiSuccess) fetch()).value;
        assertEquals(fetched, again);
    }
}
