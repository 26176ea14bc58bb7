/*
 * Paging of the risk list (J10): pages of 100 are gathered up to 20 pages, so a portal with more
 * than 2000 risk hits gives the first 2000 with the server's total; a failed first page gives no
 * result at all.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import auth.AuthStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class RiskPagingTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer(RiskPagingTest::bigRiskSeed);

    /** The default seed with 3000 more risk hits on the seed's own risk transactions. */
    private static Path bigRiskSeed() throws Exception {
        JsonObject seed;
        try (InputStream in = PortalServer.class.getResourceAsStream("/portal/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonArray risks = seed.getAsJsonArray("riskTransactions");
        int seeded = risks.size();
        for (int i = 0; i < 3000; i++) {
            JsonObject copy = risks.get(i % seeded).getAsJsonObject().deepCopy();
            copy.addProperty("detectionLogId", 20000 + i);
            risks.add(copy);
        }
        Path file = Files.createTempFile("seed-risk", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Before
    public void start() {
        PortalSession.storeFcmToken();
    }

    @After
    public void stop() {
        AuthStore.accessToken = null;
    }

    private static RiskPageResult fetch() throws Exception {
        RiskManageFragment fragment = new RiskManageFragment();
        return (RiskPageResult) PortalSession.await((scope, cont) -> fragment.fetchRiskTransactions(cont));
    }

    @Test
    public void gathersAtMostTwentyPagesOfHundred() throws Exception {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        RiskPageResult result = fetch();
        assertTrue("total " + result.totalElements + ", items " + result.items.size(), result.totalElements > 2000);
        assertEquals(2000, result.items.size());
    }

    @Test
    public void failedFirstPageGivesNothing() throws Exception {
        // Without a session the portal answers 401 and the first page fails.
        AuthStore.accessToken = null;
        assertNull(fetch());
    }
}
