package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import api.ApiSuccess;
import api.PortalApi;
import app.sfin.common.network.dto.HomeSalesData;
import app.sfin.common.network.dto.MerchantSummaryDto;
import app.sfin.common.network.dto.ProfileData;
import app.sfin.common.network.dto.SalesCalendarData;
import app.sfin.common.network.dto.SalesCalendarDayDto;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import toast.ToastThrottle;
import auth.AuthStore;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab shows what the stand-in server computes for the signed-in user - month to
 * date, today, the previous day and last week's same day, seven bars, the two-week line, the
 * unsettled total and the profile name for a franchise user; the merchant overview for the agency
 * user. Then failed loads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; each test logs in on its own.
        PortalSession.server();
    }

    @Rule
    public final PortalSession.SeoulZone seoulZone = new PortalSession.SeoulZone();

    @After
    public void restore() {
        // Logs out after every test, so the next test's login starts from no session.
        PortalSession.logOut();
    }

    static HomeFragment showHome() {
        // setup() resumes the activity, so commitNow can attach the fragment into
        // android.R.id.content at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "home").commitNow();
        // Returns only after the content view has turned VISIBLE.
        PortalSession.waitTicking("home loaded", () -> fragment.content.getVisibility() == View.VISIBLE);
        return fragment;
    }

    /** The home tab as the main screen opens it after the user's login. */
    static HomeFragment mainHome() {
        // Unlike showHome, this goes through the main screen's own home tab.
        HomeFragment fragment = PortalSession.openTab("home");
        PortalSession.waitTicking("home loaded", () -> fragment.content.getVisibility() == View.VISIBLE);
        return fragment;
    }

    static String won(double amount) {
        // Formats with grouping and no decimals, for example 1234567.0 gives "1,234,567 원" and 0
        // gives "0 원".
        return new DecimalFormat("#,##0").format(amount) + " 원";
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void franchiseHomeShowsTheServersFigures() {
        PortalSession.logIn("shop01", "Sfin1234!");
        HomeFragment home = mainHome();

        // The cast to ApiSuccess fails the test with a ClassCastException if the server call did
        // not succeed.
        HomeSalesData sales = (HomeSalesData) ((ApiSuccess<?>) PortalSession.await((s, c) -> PortalApi.INSTANCE.getHomeSales(c))).getData();
        assertEquals(won(sales.getMonthToDate().getAmount()), text(home.tvTotalSales));
        assertEquals(sales.getMonthToDate().getLabel() + " 누적 매출", text(home.tvMonthLabel));
        assertEquals(won(sales.getToday().getAmount()), text(home.tvTodaySales));
        assertEquals(won(sales.getPreviousDay().getAmount()), text(home.tvYesterdaySales));
        assertEquals(won(sales.getPreviousWeekSameDay().getAmount()), text(home.tvWeekSales));
        // The previous-day label starts with its month/day.
        assertTrue(text(home.tvYesterdaySub), text(home.tvYesterdaySub).startsWith(HomeFragment.formatMonthDay(sales.getPreviousDay().getDate())));

        // Seven bars ending at baseDate, labelled by month/day.
        assertEquals(7, home.chartBars.amounts.size());
        // Each of the seven bars must equal the server's weekly bar at the same index, within
        // 0.001.
        for (int i = 0; i < 7; i++) {
            assertEquals(sales.getWeeklyBars().get(i).getAmount(), home.chartBars.amounts.get(i), 0.001);
        }
        assertEquals(7, home.llDates.getChildCount());
        // The seventh date label (index 6) is baseDate's month/day, so the bars end at baseDate.
        assertEquals(HomeFragment.formatMonthDay(sales.getBaseDate()), text((TextView) home.llDates.getChildAt(6)));

        // The two-week line ends today with the calendar's net amount, which is today's sales.
        List<?> line = (List<?>) home.chartTwoWeeks.data;
        assertEquals(14, line.size());
        // Index 13 is the last of the fourteen points and must equal today's sales.
        assertEquals(sales.getToday().getAmount(), ((Number) line.get(13)).doubleValue(), 0.001);
        assertTrue(home.chartTwoWeeks.closed);
        // The calendar is fetched for the current clock's yyyy-MM month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.KOREA).format(Calendar.getInstance().getTime());
        SalesCalendarData calendar = (SalesCalendarData) ((ApiSuccess<?>) PortalSession.await((s, c) -> PortalApi.INSTANCE.getSalesCalendar(month, null, c))).getData();
        // Index 12 is compared with the calendar's net amount for the day before baseDate, but
        // only when that day falls in the fetched month.
        String yesterday = HomeFragment.shiftDate(-1, sales.getBaseDate());
        for (SalesCalendarDayDto day : calendar.getDays()) {
            if (day.getDate().equals(yesterday)) {
                assertEquals(day.getNetAmount(), ((Number) line.get(12)).doubleValue(), 0.001);
            }
        }

        // Unsettled: the sum of every unsettled day.
        @SuppressWarnings("unchecked")
        List<UnsettledSettlementItemDto> unsettled = (List<UnsettledSettlementItemDto>) ((ApiSuccess<?>) PortalSession.await((s, c) -> PortalApi.INSTANCE.getUnsettledSettlements(c))).getData();
        double total = 0;
        int count = 0;
        for (UnsettledSettlementItemDto item : unsettled) {
            // Sums the expected amount and the transaction count over every unsettled item.
            total += item.getBaseExpectedSettlementAmount();
            count += item.getTransactionCount();
        }
        // A positive total shows the shop01 data has unsettled days, so the card is not checked
        // only in its empty state.
        assertTrue(total > 0);
        assertEquals(View.VISIBLE, home.llUnsettled.getVisibility());
        assertEquals(won(total), text(home.tvUnsettledAmount));
        // The subtitle starts with the grouped transaction count, for example 1234 gives "미정산
        // 1,234건".
        assertTrue(text(home.tvUnsettledSub).startsWith("미정산 " + new DecimalFormat("#,##0").format(count) + "건"));

        // Header: the merchant profile's name; no agency overview for a franchise user.
        ProfileData profile = (ProfileData) ((ApiSuccess<?>) PortalSession.await((s, c) -> PortalApi.INSTANCE.getProfile(c))).getData();
        // A franchise user's header shows the merchant name from the profile.
        assertEquals(profile.getMerchantProfile().getMerchantName(), text(home.tvHomeUser));
        assertEquals(View.GONE, home.llMerchantOverview.getVisibility());
        assertEquals(View.GONE, home.skeleton.getVisibility());
    }

    @Test
    public void agencyHomeShowsTheMerchantOverview() {
        PortalSession.logIn("agent01", "Agent1234!");
        HomeFragment home = mainHome();

        @SuppressWarnings("unchecked")
        List<MerchantSummaryDto> merchants = (List<MerchantSummaryDto>) ((ApiSuccess<?>) PortalSession.await((s, c) -> PortalApi.INSTANCE.searchMerchants(c))).getData();
        // Merchants whose status is ACTIVE in any letter case count as active, and every other
        // merchant counts toward the second figure.
        int active = 0;
        for (MerchantSummaryDto merchant : merchants) {
            if ("ACTIVE".equalsIgnoreCase(merchant.getStatus())) {
                active++;
            }
        }
        assertEquals(View.VISIBLE, home.llMerchantOverview.getVisibility());
        assertEquals(String.valueOf(merchants.size()), text(home.tvMerchantCount));
        assertEquals("영업중 " + active + " · 휴면 " + (merchants.size() - active), text(home.tvMerchantActive));
        assertTrue(text(home.tvMonthLabel).endsWith(" · 가맹점 전체"));
        // For the agency user the header shows ADMINISTRATOR, and the unsettled card is hidden.
        assertEquals("ADMINISTRATOR", text(home.tvHomeUser));
        assertEquals(View.GONE, home.llUnsettled.getVisibility());
        // Ranked rows (at most three, with dividers between) or the empty-month placeholder.
        int ranked = Integer.parseInt(text(home.tvMonthActiveCount));
        // At most three ranked rows are shown with a divider between each pair, so 3 ranked rows
        // give 5 children and 1 gives 1. Zero ranked rows leave a single placeholder child.
        int rows = Math.min(3, ranked);
        assertEquals(ranked == 0 ? 1 : rows * 2 - 1, home.llTopMerchants.getChildCount());
        assertEquals(View.VISIBLE, home.llHeroMetrics.getVisibility());
    }

    @Test
    public void rejectedSessionLeavesDashesAndAnEmptyUnsettledCard() {
        PortalSession.logIn("shop01", "Sfin1234!");
        // A token the server does not know, and no refresh token: every call fails with 401.
        AuthStore.accessToken = "not-a-token";
        // commit() writes the removal before the home tab loads, so no refresh token is left.
        AuthStore.getSecurePrefs().edit().remove("refreshToken").commit();
        HomeFragment home = showHome();

        // Failed loads leave dashes for the sales, no bars, a zero unsettled card and an empty
        // user name.
        assertEquals("-", text(home.tvTodaySales));
        assertEquals("-", text(home.tvTotalSales));
        assertEquals(0, home.chartBars.amounts.size());
        assertEquals(won(0), text(home.tvUnsettledAmount));
        assertEquals("미정산 0건", text(home.tvUnsettledSub));
        assertEquals("", text(home.tvHomeUser));
        // The two-week line still has fourteen (zero) days.
        assertEquals(14, ((List<?>) home.chartTwoWeeks.data).size());
    }

    @Test
    public void unreachableServerShowsTheOfflineToastOnce() {
        PortalSession.logIn("shop01", "Sfin1234!");
        // Pushes the last toast time far into the past, so the first failure's toast is not held
        // back.
        ToastThrottle.lastShownAt = Long.MIN_VALUE / 2;
        // Points the server address at port 1 on loopback, so calls cannot connect.
        System.setProperty("sfin.server", "http://127.0.0.1:1");
        try {
            HomeFragment home = showHome();
            assertEquals("네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.", ShadowToast.getTextOfLatestToast());
            assertEquals(won(0), text(home.tvUnsettledAmount));
            assertEquals("-", text(home.tvTodaySales));
            // A second failure within three seconds shows no new toast.
            int shown = ShadowToast.shownToastCount();
            // Cleared, so the wait below can tell when the second load has rebound the subtitle.
            home.tvUnsettledSub.setText("");
            home.refreshData();
            PortalSession.waitTicking("second load", () -> text(home.tvUnsettledSub).equals("미정산 0건"));
            // The toast count is unchanged after the second failure.
            assertEquals(shown, ShadowToast.shownToastCount());
        } finally {
            // Called again in finally, so later tests get the portal back even if an assertion
            // here failed.
            PortalSession.server();
        }
    }
}
