/*
 * Robolectric tests of DayDetailActivity, which reads the extras "date" (yyyy-MM-dd),
 * "totalAmount" and an optional "merchantId". The first two tests sign in, ask the portal's
 * quick-search API for the same day directly, and compare the activity's loaded header, count and
 * rows with that answer. The third test feeds hand-built pages into applyPage to check paging.
 * Each test waits for getLoading() to turn false before reading anything, because the first page
 * loads asynchronously.
 */
package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.await;
import static app.payment.PortalSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import api.ApiSuccess;
import api.PortalApi;
import app.payment.PortalSession;
import app.sfin.common.network.dto.PageInfo;
import app.sfin.common.network.dto.PageRequest;
import app.sfin.common.network.dto.TransactionDto;
import app.sfin.common.network.dto.TransactionQuickSearchRequest;
import app.sfin.common.network.dto.TransactionSearchData;
import app.sfin.sfinpay.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar's "view all": the day detail lists the day's transactions with the day header and total; then
 * its paging rule: later pages append until the last.
 */
@RunWith(RobolectricTestRunner.class)
public class DayDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; sign-in and every search in these tests go to this server.
        PortalSession.server();
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; the format pads month and day, so the
        // third of March 2026 becomes "2026-03-02", the form both the API request and the "date"
        // extra take.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * setup() drives the activity through create, start and resume, which starts its first page
     * load.
     */
    private static DayDetailActivity open(String date, double total) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayDetailActivity.class)
                .putExtra("date", date).putExtra("totalAmount", total);
        return Robolectric.buildActivity(DayDetailActivity.class, intent).setup().get();
    }

    private static TransactionDto row(String id, String at, double amount) {
        // The fixed issuer and masked card number give the binding checks a known input; the
        // approval number is "A" plus the id, so row "1" carries "A1".
        return new TransactionDto(id, at, "A" + id, "123456******3456", "SAMSUNG", amount, "CARD");
    }

    @Test
    public void dayDetailListsTheDaysTransactions() {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        String day = today();
        // No merchant filter and one page of up to 100 rows; the cast assumes the call succeeds,
        // and its page total and row sum become the expected values.
        TransactionSearchData server = (TransactionSearchData) ((ApiSuccess<?>) await((s, cont) -> PortalApi.INSTANCE.searchTransactionsQuick(
                new TransactionQuickSearchRequest(null, day, day, null, null, new PageRequest(0, 100)), cont))).value;
        double sum = 0;
        // This sum is handed in as the "totalAmount" extra.
        for (TransactionDto t : server.getContent()) sum += t.getAmount();

        DayDetailActivity activity = open(day, sum);
        waitUntil("first page", () -> !activity.getLoading());
        String title = ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString();
        // The header turns the dashes into dots and appends the weekday from weekdayOf in
        // parentheses, so "2026-03-02" reads "2026.03.02 (" + weekday + ")".
        assertEquals(day.replace("-", ".") + " (" + DayDetailActivity.Companion.weekdayOf(day) + ")", title);
        int total = server.getPage().getTotalElements();
        // Only the first page is loaded, so a day with more than PAGE_SIZE transactions shows
        // exactly PAGE_SIZE rows, while a smaller day shows all of them.
        assertEquals(Math.min(DayDetailActivity.PAGE_SIZE, total), activity.getAdapter().getRows().size());
        assertEquals(total, activity.getTotalCount());
        // The empty text shows only when the server found nothing.
        assertEquals(total == 0 ? View.VISIBLE : View.GONE, activity.getTvEmpty().getVisibility());
        // The label is checked only when there are rows; it carries the server's total count, not
        // the number of rows shown.
        if (total > 0) assertEquals("매출 합계 · " + total + "건", activity.getTvLabel().getText().toString());
    }

    @Test
    public void merchantPickedOnTheCalendarNarrowsTheDayAndRowsReadAsTheSearchResults() {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        // The seed's busy day, two days back, is the cafe's (101): the bakery (102) has a few rows.
        Calendar c = Calendar.getInstance();
        // Moves the calendar two days back; the yyyy-MM-dd formatting below matches today().
        c.add(Calendar.DAY_OF_MONTH, -2);
        String day = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // The expected count for merchant 102 alone on that day.
        TransactionSearchData bakery = (TransactionSearchData) ((ApiSuccess<?>) await((s, cont) -> PortalApi.INSTANCE.searchTransactionsQuick(
                new TransactionQuickSearchRequest(102, day, day, null, null, new PageRequest(0, 100)), cont))).value;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayDetailActivity.class)
                .putExtra("date", day).putExtra("totalAmount", 0.0).putExtra("merchantId", 102);
        DayDetailActivity activity = Robolectric.buildActivity(DayDetailActivity.class, intent).setup().get();
        waitUntil("first page", () -> !activity.getLoading());
        // Because "merchantId" is set, the activity's count matches the bakery's search rather
        // than the whole day's.
        assertEquals(bakery.getPage().getTotalElements(), activity.getTotalCount());

        DayDetailActivity.DayTransactionAdapter adapter = activity.getAdapter();
        // Replaces the loaded rows with one known row, so the bound text is predictable.
        adapter.getRows().clear();
        adapter.getRows().add(row("1", day + "T09:41:30", 5000));
        // View type 0, with a bare FrameLayout as the parent.
        DayDetailActivity.DayTransactionAdapter.Holder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // "SAMSUNG" is shown as 삼성.
        assertEquals("삼성", holder.getIssuer().getText().toString());
        // "123456******3456" is regrouped into fours: "1234 56** **** 3456".
        assertEquals("1234 56** **** 3456", holder.getCardNo().getText().toString());
        // The sub line is the HH:mm of "T09:41:30" followed by the approval number: "09:41 · A1".
        assertEquals("09:41 · A1", holder.getSub().getText().toString());
    }

    @Test
    public void laterPagesAppendUntilTheLast() {
        // No sign-in here. Waiting for the first load to end keeps its result from landing on top
        // of the pages applied by hand below.
        DayDetailActivity activity = open("2026-03-02", 0);
        waitUntil("first load", () -> !activity.getLoading());
        // Two pages of a three-row day: page 0 holds two rows, one of them a -2000 refund, and
        // page 1 holds the last row.
        TransactionSearchData page0 = new TransactionSearchData(
                Arrays.asList(row("1", "2026-03-02T10:00:00", 5000), row("2", "2026-03-02T09:00:00", -2000)), new PageInfo(0, 2, 3, 2));
        TransactionSearchData page1 = new TransactionSearchData(
                Collections.singletonList(row("3", "2026-03-02T08:00:00", 1000)), new PageInfo(1, 2, 3, 2));

        activity.applyPage(0, new ApiSuccess<>(page0));
        assertEquals(2, activity.getAdapter().getRows().size());
        // Rows remain after page 0, so the next page to ask for is 1.
        assertEquals(1, activity.getNextPage());
        activity.applyPage(1, new ApiSuccess<>(page1));
        assertEquals(3, activity.getAdapter().getRows().size());
        // -1 marks that no page is left to load.
        assertEquals(-1, activity.getNextPage());
        // With every page in, the total is the signed sum of the rows.
        assertEquals(4000.0, activity.getTotalAmount(), 0.001);
        // The rows 5000, -2000 and 1000 sum to the 4000 checked above, and the label ends with the
        // row count, 3건.
        assertTrue(activity.getTvLabel().getText().toString().endsWith("3건"));
    }
}
