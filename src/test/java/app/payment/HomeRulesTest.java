/*
 * Calls HomeFragment's binding helpers directly on a loaded home tab with hand-made inputs,
 * pinning the exact text, colour and visibility they produce. Each test logs shop01 in and builds
 * the tab through HomeDashboardTest.showHome before calling a helper, and is logged out
 * afterwards.
 */
package app.payment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import app.sfin.sfinpay.R;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the home figures rest on: delta labels, risk level labels, and the unsettled card's sum
 * and next due date, which skips undated days. (Risk level order: RiskLevelMapperTest; the empty
 * card: HomeDashboardTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private HomeFragment home;

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    @Rule
    public final PortalSession.SeoulZone seoulZone = new PortalSession.SeoulZone();

    @After
    public void restore() {
        PortalSession.logOut();
    }

    @Before
    public void showHome() {
        PortalSession.logIn("shop01", "Sfin1234!");
        home = HomeDashboardTest.showHome();
    }

    private int color(int id) {
        // Resolves a colour resource, so it can be compared with a label's current text colour.
        return ContextCompat.getColor(home.requireContext(), id);
    }

    @Test
    public void deltaLabelShowsDateCountAndChange() {
        TextView label = home.tvYesterdaySub;
        // 1200 against 1000 is a 20.0% rise, shown as ▲ in primary_blue after the date and the
        // count.
        home.bindDeltaLabel(label, 1200.0, 1000.0, 5, "3/5");
        assertEquals("3/5 · 5건 · ▲ 20.0%", label.getText().toString());
        assertEquals(color(R.color.primary_blue), label.getCurrentTextColor());
        assertEquals(View.VISIBLE, label.getVisibility());

        // 800 against 1000 is a 20.0% fall, shown as ▾ in the error colour, and a null count and
        // date are left out.
        home.bindDeltaLabel(label, 800.0, 1000.0, null, null);
        assertEquals("▾ 20.0%", label.getText().toString());
        assertEquals(color(R.color.error), label.getCurrentTextColor());
    }

    @Test
    public void deltaIsLeftOutWithoutAPositivePreviousAmount() {
        TextView label = home.tvWeekSub;
        // A previous amount of 0 gives no percentage, and the label turns text_disabled.
        home.bindDeltaLabel(label, 500.0, 0.0, 2, "3/5");
        assertEquals("3/5 · 2건", label.getText().toString());
        assertEquals(color(R.color.text_disabled), label.getCurrentTextColor());

        // With no previous amount only the count is shown, grouped as 1,234.
        home.bindDeltaLabel(label, 500.0, null, 1234, null);
        assertEquals("1,234건", label.getText().toString());

        // A null current amount hides the label.
        home.bindDeltaLabel(label, null, 1000.0, null, null);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void riskLevelsReadInKorean() {
        // Levels match in any letter case, for example "high" reads as 높음.
        assertEquals("심각 1", home.describeRisk(new Pair<>("CRITICAL", 1)));
        assertEquals("높음 3", home.describeRisk(new Pair<>("high", 3)));
        assertEquals("보통 2", home.describeRisk(new Pair<>("MEDIUM", 2)));
        assertEquals("낮음 4", home.describeRisk(new Pair<>("LOW", 4)));
        // Unknown levels keep their spelling.
        assertEquals("info 2", home.describeRisk(new Pair<>("info", 2)));
    }

    @Test
    public void unsettledCardSumsDaysAndSkipsUndatedDueDates() {
        // 5,000 + 12,000 + 8,000 gives 25,000 and 1 + 3 + 2 gives 6 transactions. The next deposit
        // is 3/6, the earlier of the two 2026 dates.
        home.bindUnsettled(Arrays.asList(
                new UnsettledSettlementItemDto("2099-12-31", "KRW", 5000.0, 1),
                new UnsettledSettlementItemDto("2026-03-09", "KRW", 12000.0, 3),
                new UnsettledSettlementItemDto("2026-03-06", "KRW", 8000.0, 2)));
        assertEquals("25,000 원", home.tvUnsettledAmount.getText().toString());
        assertEquals("미정산 6건 · 다음 입금 3/6", home.tvUnsettledSub.getText().toString());

        // A single 2090 day gives no next-deposit part, so a date that far off is treated as
        // undated.
        home.bindUnsettled(Collections.singletonList(new UnsettledSettlementItemDto("2090-01-01", "KRW", 5000.0, 1)));
        assertEquals("미정산 1건", home.tvUnsettledSub.getText().toString());
    }
}
