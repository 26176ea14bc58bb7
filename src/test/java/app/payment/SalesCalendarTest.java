package app.payment;

import static app.payment.PortalSession.await;
import static app.payment.PortalSession.idle;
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
import android.widget.EditText;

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
import app.sfin.sfinpay.activity.SearchPopupActivity;
import fenvavel.FenvaVelAdapter;
import holiday.HolidayCache;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sales calendar shows this month's days with the server's daily amounts and the holiday
 * names, selects today and lists its transactions page by page, moves between months, filters by
 * the merchant picked and opens the day detail; its search icon opens the search popup for the
 * picked merchant. Then the rules: a superseded page answer is dropped, and later pages
 * append to the day's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesCalendarTest {

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    @Rule
    public final PortalSession.SeoulZone seoulZone = new PortalSession.SeoulZone();

    /** The calendar tab of the main screen after the user's login, its month and day loaded. */
    private static SalesCalendarFragment open(String loginId, String password) {
        PortalSession.logIn(loginId, password);
        SalesCalendarFragment fragment = PortalSession.openTab("calendar");
        settle(fragment);
        return fragment;
    }

    private static String date(Calendar c) {
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static double sum(TransactionSearchData data) {
        double sum = 0;
        for (app.sfin.common.network.dto.TransactionDto t : data.getContent()) sum += t.getAmount();
        return sum;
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
        SalesCalendarFragment f = open("agent01", "Agent1234!");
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
        RecyclerView rows = dialog.findViewById(R.id.mp_list);
        FenvaVelAdapter picker = (FenvaVelAdapter) rows.getAdapter();
        assertNotNull(picker);
        idle();
        assertEquals(picker.merchants.size() + 1, rows.getChildCount());   // "all merchants" first
        // The search narrows the rows; a tap on one picks it.
        ((EditText) dialog.findViewById(R.id.mp_search)).setText("베이커리");
        idle();
        assertEquals(1, rows.getChildCount());
        Franchise merchant = picker.filtered.get(0);
        assertEquals("에스핀 베이커리 역삼점", merchant.name);
        reload(f, () -> rows.getChildAt(0).performClick());
        assertFalse(dialog.isShowing());
        assertEquals(merchant.id, f.selectedMerchant.id);
        assertEquals(merchant.name, f.tvUser.getText().toString());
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
        Intent intent = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(DayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today, intent.getStringExtra("date"));
        assertEquals(f.getDayTotalAmount(), intent.getDoubleExtra("totalAmount", -1), 0.001);
        assertEquals(merchant.id, intent.getIntExtra("merchantId", 0));
        // The search icon opens the search popup for that merchant (SearchTest goes on from there).
        f.requireView().findViewById(R.id.iv_calendar_search).performClick();
        Intent popupIntent = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(SearchPopupActivity.class.getName(), popupIntent.getComponent().getClassName());
        assertEquals(merchant.id, popupIntent.getIntExtra("merchantId", 0));

        // The "all merchants" row lifts the filter again.
        f.loadMerchants();
        waitUntil("merchant picker", () -> picker() != null);
        RecyclerView again = picker().findViewById(R.id.mp_list);
        idle();
        reload(f, () -> again.getChildAt(0).performClick());
        assertNull(f.selectedMerchant);
        assertEquals("전체 가맹점", f.tvUser.getText().toString());
        assertGridMatches(f, serverAmounts(monthKey(now), null));
    }

    @Test
    public void franchiseUserHasNoMerchantPicker() {
        SalesCalendarFragment f = open("shop01", "Sfin1234!");
        assertEquals(View.GONE, f.tvUser.getVisibility());
        assertNull(f.selectedMerchant);
    }

    @Test
    public void dayListLoadsFurtherPagesWhileScrollingAndAddsThemUp() {
        SalesCalendarFragment f = open("shop01", "Sfin1234!");
        // The seed's busy day, two days back, has more transactions than one page.
        Calendar busy = Calendar.getInstance();
        busy.add(Calendar.DAY_OF_MONTH, -2);
        String day = date(busy);
        TransactionSearchData all = serverDay(day, null, 0, 100);
        int total = all.getPage().getTotalElements();
        assertTrue(total > f.getPageSize());

        // The user taps that day (a month back first when it lies in the last month).
        if (busy.get(Calendar.MONTH) != f.calendar.get(Calendar.MONTH)) reload(f, () -> f.btnPrevMonth.performClick());
        int index = 0;
        while (f.days.get(index).isEmpty || f.days.get(index).day != busy.get(Calendar.DAY_OF_MONTH)) index++;
        idle();
        f.rvCalendar.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.layout_day_cell).performClick();
        waitUntil("first page", () -> !f.getDayLoading() && day.equals(f.selectedDate));
        assertEquals(f.getPageSize(), f.getPagedItems().size());
        assertTrue(f.getHasMorePages());

        // Swiping to the end of the list asks for the next page until every row is in.
        while (f.getHasMorePages()) {
            int before = f.getPagedItems().size();
            f.rvPaymentHistory.scrollBy(0, 100_000);
            waitUntil("next page", () -> !f.getDayLoading() && f.getPagedItems().size() > before);
        }
        assertEquals(total, f.getPagedItems().size());
        assertEquals(sum(all), f.getDayTotalAmount(), 0.001);
        assertTrue(f.tvPaymentTotalLabel.getText().toString().endsWith(" · " + total + "건"));
    }

    @Test
    public void supersededPageAnswerIsDropped() {
        SalesCalendarFragment f = open("shop01", "Sfin1234!");
        Calendar c = Calendar.getInstance();
        String today = date(c);
        c.add(Calendar.DAY_OF_MONTH, -2);
        String busy = date(c);
        // A second day is chosen before the first day's answer is in: only the second one shows.
        f.loadDay(busy);
        f.loadDay(today);
        waitUntil("the current answer", () -> !f.getDayLoading());
        long quietUntil = System.currentTimeMillis() + 500;
        waitUntil("the older answer", () -> System.currentTimeMillis() > quietUntil);
        TransactionSearchData todays = serverDay(today, null, 0, f.getPageSize());
        assertEquals(today, f.selectedDate);
        assertEquals(todays.getContent().size(), f.getPagedItems().size());
        assertEquals(sum(todays), f.getDayTotalAmount(), 0.001);
    }
}
