/*
 * Paging of the risk list: the risk tab gathers pages of 100 up to 20 pages, so with more
 * than 2000 risk hits on the portal its list shows the first 2000; a failed first page shows none.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiSuccess;
import api.PortalApi;
import app.sfin.common.network.dto.PageRequest;
import app.sfin.common.network.dto.RiskTransactionSearchData;
import app.sfin.common.network.dto.RiskTransactionSearchRequest;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;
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

    /** Opens the risk tab as the main screen does and, once its load has ended, counts the rows its list shows. */
    private static int rowsShown() {
        View root = PortalSession.<RiskManageFragment>openTab("riskmanage").requireView();
        PortalSession.waitUntil("the risk load", () -> root.findViewById(R.id.progress_risk_manage_loading).getVisibility() == View.GONE);
        return ((RecyclerView) root.findViewById(R.id.rv_risk_manage_list)).getAdapter().getItemCount();
    }

    @Test
    public void gathersAtMostTwentyPagesOfHundred() throws Exception {
        PortalSession.logIn("agent01", "Agent1234!");
        RiskTransactionSearchData first = (RiskTransactionSearchData) ((ApiSuccess<?>) PortalSession.await((scope, cont) -> PortalApi.INSTANCE
                .searchRiskTransactions(new RiskTransactionSearchRequest(null, null, null, new PageRequest(0, 100)), cont))).value;
        assertTrue("total " + first.getPage().getTotalElements(), first.getPage().getTotalElements() > 2000);
        assertEquals(2000, rowsShown());
    }

    @Test
    public void failedFirstPageGivesNothing() throws Exception {
        // Without a session the portal answers 401 and the first page fails.
        PortalSession.logOut();
        App.prefs.edit().putString("userType", "A").commit();
        assertEquals(0, rowsShown());
    }
}
