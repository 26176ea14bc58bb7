package holiday;

import static app.payment.PortalSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.payment.PortalSession;
import app.sfin.sfinpay.application.App;

import java.time.LocalDate;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar's holiday names come from the public-holiday service, keyed by date; then the
 * caching rules: a year once fetched is kept (memory and prefs) and needs no network again, while a
 * failed fetch caches nothing, so the next call asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayLookupTest {

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    @After
    public void serverBack() {
        PortalSession.server();
    }

    private static Map<LocalDate, String> holidays(int year) {
        return await((s, cont) -> HolidayCache.INSTANCE.loadHolidays(year, cont));
    }

    @Test
    public void fetchedYearIsServedFromCacheAndFailedFetchCachesNothing() {
        Map<LocalDate, String> first = holidays(2028);
        assertFalse(first.isEmpty());
        assertNotNull(App.prefs.getString("holidays_2028", null));
        // No server reachable any more: the fetched year still answers, a new year comes back empty.
        System.setProperty("sfin.server", "http://127.0.0.1:1");
        assertEquals(first, holidays(2028));
        assertTrue(holidays(2031).isEmpty());
        assertNull(App.prefs.getString("holidays_2031", null));
        // With the server back, the year that failed is fetched again.
        PortalSession.server();
        assertEquals("새해", holidays(2031).get(LocalDate.of(2031, 1, 1)));
    }
}
