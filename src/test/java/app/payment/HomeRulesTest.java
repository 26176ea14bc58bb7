package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.sfin.common.network.dto.DayAmountDto;
import app.sfin.common.network.dto.SalesCalendarDayDto;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import app.sfin.sfinpay.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the home figures rest on: delta labels, risk level order and labels, date helpers,
 * the amount lookup, and the unsettled card for empty and undated lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private HomeFragment home;

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    private TimeZone deviceZone;

    @After
    public void restore() {
        TimeZone.setDefault(deviceZone);
        PortalSession.logOut();
    }

    @Before
    public void showHome() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        PortalSession.logIn("shop01", "Sfin1234!");
        home = HomeDashboardTest.showHome();
    }

    private int color(int id) {
        return ContextCompat.getColor(home.requireContext(), id);
    }

    @Test
    public void deltaLabelShowsDateCountAndChange() {
        TextView label = home.tvYesterdaySub;
        home.bindDeltaLabel(label, 1200.0, 1000.0, 5, "3/5");
        assertEquals("3/5 · 5건 · ▲ 20.0%", label.getText().toString());
        assertEquals(color(R.color.primary_blue), label.getCurrentTextColor());
        assertEquals(View.VISIBLE, label.getVisibility());

        home.bindDeltaLabel(label, 800.0, 1000.0, null, null);
        assertEquals("▾ 20.0%", label.getText().toString());
        assertEquals(color(R.color.error), label.getCurrentTextColor());
    }

    @Test
    public void deltaIsLeftOutWithoutAPositivePreviousAmount() {
        TextView label = home.tvWeekSub;
        home.bindDeltaLabel(label, 500.0, 0.0, 2, "3/5");
        assertEquals("3/5 · 2건", label.getText().toString());
        assertEquals(color(R.color.text_disabled), label.getCurrentTextColor());

        home.bindDeltaLabel(label, 500.0, null, 1234, null);
        assertEquals("1,234건", label.getText().toString());

        home.bindDeltaLabel(label, null, 1000.0, null, null);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void riskLevelsRankAndReadInKorean() {
        assertTrue(HomeFragment.riskRank("CRITICAL") > HomeFragment.riskRank("high"));
        assertTrue(HomeFragment.riskRank("HIGH") > HomeFragment.riskRank("MEDIUM"));
        assertTrue(HomeFragment.riskRank("MEDIUM") > HomeFragment.riskRank("LOW"));
        assertEquals(0, HomeFragment.riskRank(null));
        assertEquals(0, HomeFragment.riskRank("INFO"));

        assertEquals("심각 1", home.describeRisk(new Pair<>("CRITICAL", 1)));
        assertEquals("높음 3", home.describeRisk(new Pair<>("high", 3)));
        assertEquals("보통 2", home.describeRisk(new Pair<>("MEDIUM", 2)));
        assertEquals("낮음 4", home.describeRisk(new Pair<>("LOW", 4)));
        // Unknown levels keep their spelling.
        assertEquals("info 2", home.describeRisk(new Pair<>("info", 2)));
    }

    @Test
    public void dateHelpers() {
        assertEquals("2026-02-28", HomeFragment.shiftDate(-1, "2026-03-01"));
        assertEquals("2026-02-22", HomeFragment.shiftDate(-7, "2026-03-01"));
        assertNull(HomeFragment.shiftDate(-1, null));
        assertNull(HomeFragment.shiftDate(-1, "yesterday"));
        assertEquals("3/5", HomeFragment.formatMonthDay("2026-03-05"));
        assertEquals("12/31", HomeFragment.formatMonthDay("2025-12-31"));
        assertEquals("", HomeFragment.formatMonthDay(null));
        assertEquals("", HomeFragment.formatMonthDay("?"));
    }

    @Test
    public void amountsComeFromTheBarsThenTheCalendar() {
        Map<String, DayAmountDto> bars = new HashMap<>();
        bars.put("2026-03-04", new DayAmountDto("2026-03-04", 700.0));
        Map<String, SalesCalendarDayDto> days = new HashMap<>();
        days.put("2026-03-04", new SalesCalendarDayDto("2026-03-04", 900.0, 0.0, 900.0, 3, false));
        days.put("2026-02-25", new SalesCalendarDayDto("2026-02-25", 400.0, 100.0, 300.0, 2, false));
        assertEquals(700.0, HomeFragment.amountForDate(bars, days, "2026-03-04"), 0.0);
        assertEquals(300.0, HomeFragment.amountForDate(bars, days, "2026-02-25"), 0.0);
        assertNull(HomeFragment.amountForDate(bars, days, "2026-01-01"));
        assertNull(HomeFragment.amountForDate(bars, days, null));
        assertEquals(Integer.valueOf(2), HomeFragment.transactionCountFor(days, "2026-02-25"));
        assertNull(HomeFragment.transactionCountFor(days, null));

        HomeFragment.setAmountOrDash(home.tvWeekSales, null);
        assertEquals("-", home.tvWeekSales.getText().toString());
        HomeFragment.setAmountOrDash(home.tvWeekSales, 1234567.0);
        assertEquals("1,234,567 원", home.tvWeekSales.getText().toString());
    }

    @Test
    public void unsettledCardSumsDaysAndSkipsUndatedDueDates() {
        home.bindUnsettled(Collections.emptyList());
        assertEquals("0 원", home.tvUnsettledAmount.getText().toString());
        assertEquals("미정산 0건", home.tvUnsettledSub.getText().toString());

        home.bindUnsettled(Arrays.asList(
                new UnsettledSettlementItemDto("2099-12-31", "KRW", 5000.0, 1),
                new UnsettledSettlementItemDto("2026-03-09", "KRW", 12000.0, 3),
                new UnsettledSettlementItemDto("2026-03-06", "KRW", 8000.0, 2)));
        assertEquals("25,000 원", home.tvUnsettledAmount.getText().toString());
        assertEquals("미정산 6건 · 다음 입금 3/6", home.tvUnsettledSub.getText().toString());

        home.bindUnsettled(Collections.singletonList(new UnsettledSettlementItemDto("2090-01-01", "KRW", 5000.0, 1)));
        assertEquals("미정산 1건", home.tvUnsettledSub.getText().toString());
    }
}
