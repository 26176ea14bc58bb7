package app.payment;

import static app.payment.PortalSession.await;
import static app.payment.PortalSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiSuccess;
import api.PortalApi;
import app.model.Franchise;
import app.sfin.common.network.dto.PageRequest;
import app.sfin.common.network.dto.SalesCalendarData;
import app.sfin.common.network.dto.SalesCalendarDayDto;
import app.sfin.common.network.dto.TransactionQuickSearchRequest;
import app.sfin.common.network.dto.TransactionSearchData;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.DayDetailActivity;
import base.BaseDialogActivity;
import fenvavel.FenvaVelAdapter;
import holiday.HolidayCache;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J08: the sales calendar shows this month's days with the server's daily amounts and the holiday
 * names, selects today and lists its transactions page by page, moves between months, filters by
 * the merchant picked, and opens the day detail. Then the rules: a superseded page answer is
 * dropped, and later pages append to the day's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesCalendarTest {

    /** Any screen of the app hosts the fragment the way MainActivity does. */
    public static class Host extends BaseDialogActivity {
    }

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    private Host host;

    private SalesCalendarFragment open(String loginId, String password, String userType) {
        PortalSession.signIn(loginId, password, userType);
        host = Robolectric.buildActivity(Host.class).setup().get();
        SalesCalendarFragment fragment = new SalesCalendarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(fragment);
        return fragment;
    }

    private static Dialog picker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.mp_list) != null) return d;
        }
        return null;
    }

    /** Waits until the month and day loads are done and no further month answer comes in. */
    private static void settle(SalesCalendarFragment f) {
        while (true) {
            waitUntil("month and day loaded", () -> f.getCalendarLoaded() && !f.getDayLoading()
                    && f.progressCalendarLoading.getVisibility() == View.GONE);
            Object shown = f.days;
            long quietUntil = System.currentTimeMillis() + 400;
            waitUntil("a quiet moment", () -> System.currentTimeMillis() > quietUntil);
            if (f.days == shown && !f.getDayLoading()) return;
        }
    }

    /** Runs an action that reloads the month and waits for the new grid and its day list. */
    private static void reload(SalesCalendarFragment f, Runnable action) {
        Object before = f.days;
        action.run();
        waitUntil("month reloaded", () -> f.days != before && !f.getDayLoading());
    }

    private static String monthKey(Calendar c) {
        return String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static Map<String, Double> serverAmounts(String month, Integer merchantId) {
        Object r = await((s, cont) -> PortalApi.INSTANCE.getSalesCalendar(month, merchantId, cont));
        Map<String, Double> amounts = new HashMap<>();
        for (SalesCalendarDayDto d : ((SalesCalendarData) ((ApiSuccess<?>) r).value).getDays()) {
            amounts.put(d.getDate(), d.getApprovalAmount());
        }
        return amounts;
    }

    private static void assertGridMatches(SalesCalendarFragment f, Map<String, Double> amounts) {
        int checked = 0;
        for (CalendarDayData cell : f.days) {
            if (cell.isEmpty) continue;
            Double expected = amounts.get(f.formatDate(cell.day));
            assertEquals(f.formatDate(cell.day), expected == null ? 0.0 : expected, cell.amount, 0.001);
            checked++;
        }
        assertEquals(f.calendar.getActualMaximum(Calendar.DAY_OF_MONTH), checked);
    }

    private static TransactionSearchData serverDay(String day, Integer merchantId, int page, int size) {
        Object r = await((s, cont) -> PortalApi.INSTANCE.searchTransactionsQuick(
                new TransactionQuickSearchRequest(merchantId, day, day, null, null, new PageRequest(page, size)), cont));
        return (TransactionSearchData) ((ApiSuccess<?>) r).value;
    }

    @Test
    public void calendarShowsMonthSelectsTodayMovesMonthsFiltersAndOpensDayDetail() {
        SalesCalendarFragment f = open("agent01", "Agent1234!", "A");
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d.%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), f.tvYear.getText().toString());
        assertEquals((now.get(Calendar.MONTH) + 1) + "월 매출", f.tvSalesInfo.getText().toString());

        // Daily approval amounts from the server, holiday names from the public-holiday lookup.
        assertGridMatches(f, serverAmounts(monthKey(now), null));
        Map<LocalDate, String> holidays = await((s, cont) -> HolidayCache.INSTANCE.loadHolidays(now.get(Calendar.YEAR), cont));
        int holidaysThisMonth = 0;
        for (CalendarDayData cell : f.days) {
            if (cell.isEmpty) continue;
            String name = holidays.get(LocalDate.parse(f.formatDate(cell.day)));
            assertEquals(name, cell.holidayName);
            if (name != null) holidaysThisMonth++;
        }
        if (now.get(Calendar.MONTH) == Calendar.DECEMBER) {
            assertTrue(holidaysThisMonth > 0);
            assertEquals("기독탄신일", f.getDayAmounts().get(now.get(Calendar.YEAR) + "-12-25"));
        }

        // Today is selected and its transactions are listed, with the day header.
        String today = f.formatDate(now.get(Calendar.DAY_OF_MONTH));
        assertEquals(today, f.selectedDate);
        assertTrue(f.days.get(f.selectedDayIndex).isSelected);
        TransactionSearchData todays = serverDay(today, null, 0, 20);
        assertEquals(Math.min(20, todays.getPage().getTotalElements()), f.getPagedItems().size());
        assertTrue(f.tvPaymentTotalLabel.getText().toString().startsWith(today.replace("-", ".") + " ("));

        // The agency user picks merchants; the picker lists them and the choice filters the month.
        assertEquals(View.VISIBLE, f.tvUser.getVisibility());
        f.loadMerchants();
        waitUntil("merchant picker", () -> picker() != null);
        Dialog dialog = picker();
        FenvaVelAdapter picker = (FenvaVelAdapter) ((RecyclerView) dialog.findViewById(R.id.mp_list)).getAdapter();
        assertNotNull(picker);
        Franchise merchant = picker.merchants.get(0);
        reload(f, () -> picker.listener.invoke(merchant));
        assertFalse(dialog.isShowing());
        assertEquals(merchant.id, f.selectedMerchant.id);
        assertGridMatches(f, serverAmounts(monthKey(now), merchant.id));
        assertEquals(Math.min(20, serverDay(today, merchant.id, 0, 20).getPage().getTotalElements()), f.getPagedItems().size());

        // Month back and forward reload the grid for that month.
        reload(f, () -> f.btnPrevMonth.performClick());
        Calendar previous = (Calendar) now.clone();
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.MONTH, -1);
        assertEquals(String.format("%d.%02d", previous.get(Calendar.YEAR), previous.get(Calendar.MONTH) + 1), f.tvYear.getText().toString());
        assertGridMatches(f, serverAmounts(monthKey(previous), merchant.id));
        // A past month has no today: day 1 is selected.
        assertEquals(f.formatDate(1), f.selectedDate);
        reload(f, () -> f.btnNextMonth.performClick());
        assertEquals(today, f.selectedDate);

        // "View all" opens the day detail for the selected day with its total.
        f.btnDayViewAll.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today, intent.getStringExtra("date"));
        assertEquals(f.getDayTotalAmount(), intent.getDoubleExtra("totalAmount", -1), 0.001);
    }

    @Test
    public void franchiseUserHasNoMerchantPicker() {
        SalesCalendarFragment f = open("shop01", "Sfin1234!", "F");
        assertEquals(View.GONE, f.tvUser.getVisibility());
        assertNull(f.selectedMerchant);
    }

    @Test
    public void dayListLoadsFurtherPagesWhileScrollingAndAddsThemUp() throws Exception {
        SalesCalendarFragment f = open("agent01", "Agent1234!", "A");
        // Pages of two rows, so a day with a few transactions spans several pages.
        Field size = SalesCalendarFragment.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        size.setInt(f, 2);
        String day = null;
        TransactionSearchData all = null;
        Calendar c = Calendar.getInstance();
        for (int back = 0; back < 60 && day == null; back++, c.add(Calendar.DAY_OF_MONTH, -1)) {
            String date = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            TransactionSearchData data = serverDay(date, null, 0, 100);
            if (data.getPage().getTotalElements() > 4) {
                day = date;
                all = data;
            }
        }
        assertNotNull("a day with more than four transactions", day);
        final String chosen = day;
        f.loadDay(chosen);
        waitUntil("first page", () -> !f.getDayLoading() && chosen.equals(f.selectedDate));
        assertTrue(f.getPagedItems().size() >= 2);
        int total = all.getPage().getTotalElements();
        // A short list asks for the next page by itself; otherwise this is the scroll listener's call
        // at the end of the list.
        while (f.getHasMorePages()) {
            int before = f.getPagedItems().size();
            f.fetchDayPage(f.getNextPage(), chosen);
            waitUntil("next page", () -> !f.getDayLoading());
            assertTrue(f.getPagedItems().size() > before);
        }
        assertEquals((total + 1) / 2, f.getNextPage());
        assertEquals(total, f.getPagedItems().size());
        double sum = 0;
        for (app.sfin.common.network.dto.TransactionDto t : all.getContent()) sum += t.getAmount();
        assertEquals(sum, f.getDayTotalAmount(), 0.001);
    }

    @Test
    public void supersededPageAnswerIsDropped() {
        SalesCalendarFragment f = open("agent01", "Agent1234!", "A");
        int shown = f.getPagedItems().size();
        double total = f.getDayTotalAmount();
        // A newer request (id 2 ahead) has started: the answer to the older one changes nothing.
        f.setRequestCounter(f.getRequestCounter() + 2);
        f.setDayLoading(true);
        String someDay = f.formatDate(1);
        await((s, cont) -> new PaymentHistoryLoader(f, someDay, 0, f.getRequestCounter() - 1, true).load(cont));
        assertEquals(shown, f.getPagedItems().size());
        assertEquals(total, f.getDayTotalAmount(), 0.001);
        assertTrue(f.getDayLoading());
        // The current one is applied and ends the loading state.
        await((s, cont) -> new PaymentHistoryLoader(f, someDay, 0, f.getRequestCounter(), true).load(cont));
        assertFalse(f.getDayLoading());
    }
}
