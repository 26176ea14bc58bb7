/*
 * The search popup and result screen run against a portal server that PortalSession starts once
 * for the class. A popup is built from either an empty or a prefilled intent. The intent the popup
 * starts goes straight into a result screen, whose count is checked against the same quick search
 * sent through PortalApi, so expected values come from the server rather than from fixed numbers.
 * Days are compared as yyyy-MM-dd strings built from Calendar in the default locale and time zone.
 * Tests that open a result screen sign in first, because that screen queries the server.
 */
package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.await;
import static app.payment.PortalSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiSuccess;
import api.PortalApi;
import search.DatePreset;
import app.payment.PortalSession;
import app.sfin.common.network.dto.PageRequest;
import app.sfin.common.network.dto.TransactionDto;
import app.sfin.common.network.dto.TransactionQuickSearchRequest;
import app.sfin.common.network.dto.TransactionSearchData;
import app.sfin.sfinpay.R;

import com.google.android.material.datepicker.CalendarConstraints;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search popup takes a date preset, an approval number and an amount and opens the result
 * screen with them; the result screen lists the matches grouped by date, newest first, with a summary, and dropping a
 * condition searches again. Then the rules: the presets' ranges, reset, digits-only amounts, no
 * future days in the picker, restoring conditions, which extras count as conditions, and how rows
 * are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The same pattern as the popup's date fields, so day(...) strings compare equal to
     * etDateFrom, etDateTo and the intent extras.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, because both the result screen and server(...) query
        // it.
        PortalSession.server();
    }

    private static String day(Calendar c) {
        return DAY.format(c.getTime());
    }

    /**
     * A null intent gives a popup with no conditions; a given intent carries conditions to
     * restore.
     */
    private static SearchPopupActivity popup(Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), SearchPopupActivity.class);
        return Robolectric.buildActivity(SearchPopupActivity.class, intent).setup().get();
    }

    private static SearchResultActivity results(Intent intent) {
        // setup() starts the query. The wait ends when either the summary card or the empty-state
        // view is visible, whichever outcome the server gives.
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitUntil("search results", () -> activity.binding.cardSummary.getVisibility() == View.VISIBLE
                || activity.binding.llEmpty.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static TransactionSearchData server(String start, String end, String authCd, Long amount) {
        // A direct quick search for page 0 with up to 100 rows, used as the expected answer for
        // the result screen. A result that is not ApiSuccess fails the test here.
        return (TransactionSearchData) ((ApiSuccess<?>) await((s, cont) -> PortalApi.INSTANCE.searchTransactionsQuick(
                new TransactionQuickSearchRequest(null, start, end, authCd, amount, new PageRequest(0, 100)), cont))).value;
    }

    @Test
    public void popupHandsBackConditionsAndResultScreenListsMatchesByDate() {
        // The user signs in first because the result screen later queries with this session.
        PortalSession.signIn("agent01", "Agent1234!", "A");
        SearchPopupActivity popup = popup(null);
        Calendar now = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        // Setting day 1 on today's calendar gives this month's first day; the default THIS_MONTH
        // range runs from it to today.
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DatePreset.THIS_MONTH, popup.selectedPreset);
        assertEquals(day(first), popup.binding.etDateFrom.getText().toString());
        assertEquals(day(now), popup.binding.etDateTo.getText().toString());

        // The approval number is blanked so that it is no condition. 15000 is typed and, after
        // idle, the field shows it grouped as 15,000, while the intent carries the plain long
        // 15000.
        popup.binding.chipLastMonth.performClick();
        popup.binding.etApproval.setText("");
        popup.binding.etAmount.setText("15000");
        PortalSession.idle();
        assertEquals("15,000", popup.binding.etAmount.getText().toString());
        popup.binding.btnSearch.performClick();
        assertTrue(popup.isFinishing());
        Intent show = shadowOf(popup).getNextStartedActivity();
        // The expected ends come from getDateRange instead of being recomputed here;
        // presetsGiveTheirRanges checks that method itself.
        Pair<String, String> lastMonth = popup.getDateRange(DatePreset.LAST_MONTH);
        assertEquals(lastMonth.getFirst(), show.getStringExtra("startDate"));
        assertEquals(lastMonth.getSecond(), show.getStringExtra("endDate"));
        assertEquals(15000L, show.getLongExtra("amount", -1));
        // A blank approval number is left out of the intent entirely rather than sent as an empty
        // string.
        assertFalse(show.hasExtra("authCd"));

        // The result screen with these conditions.
        SearchResultActivity result = results(show);
        // The same conditions are sent straight to the server. At least one match is required so
        // the grouping checks below have rows to work on.
        TransactionSearchData expected = server(lastMonth.getFirst(), lastMonth.getSecond(), null, 15000L);
        assertTrue(expected.getPage().getTotalElements() > 0);
        assertEquals(expected.getPage().getTotalElements() + "건", result.binding.tvResultCount.getText().toString());
        // Date chip and amount chip; the blank approval number is no condition.
        assertEquals(2, result.binding.llConditions.getChildCount());
        // One header per date, newest first.
        Set<String> dates = new LinkedHashSet<>();
        // The first 10 characters of the transaction time are its day: 2026-01-01T09:41:30 gives
        // 2026-01-01. The set keeps one entry per day.
        for (TransactionDto t : expected.getContent()) dates.add(t.getTransactionAt().substring(0, 10));
        java.util.List<String> headers = new java.util.ArrayList<>();
        for (int i = 0; i < result.binding.llGroups.getChildCount(); i++) {
            View child = result.binding.llGroups.getChildAt(i);
            // A header is told from a row by its shape: a LinearLayout with two children, the
            // first a TextView, and no tv_amount view inside, whereas each transaction row has
            // one.
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() == 2 && ((LinearLayout) child).getChildAt(0) instanceof TextView
                    && child.findViewById(R.id.tv_amount) == null) {
                headers.add(((TextView) ((LinearLayout) child).getChildAt(0)).getText().toString());
            }
        }
        assertEquals(dates.size(), headers.size());
        java.util.List<String> sorted = new java.util.ArrayList<>(headers);
        // The headers must already be in descending order. Sorting a copy in reverse and comparing
        // it proves this, because header text sorts the same way as its date.
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(sorted, headers);

        // Dropping the amount chip searches again without it.
        result.binding.llConditions.getChildAt(1).performClick();
        // Child 1 of the condition row is the amount chip, after the date chip. Clicking it clears
        // amount at once and searches again, so the count is awaited until it equals the server's
        // count without an amount.
        assertNull(result.amount);
        waitUntil("search without amount", () -> result.binding.tvResultCount.getText().toString()
                .equals(server(lastMonth.getFirst(), lastMonth.getSecond(), null, null).getPage().getTotalElements() + "건"));
        assertEquals(1, result.binding.llConditions.getChildCount());
    }

    @Test
    public void presetsGiveTheirRanges() {
        SearchPopupActivity popup = popup(null);
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(new Pair<>(day(start), day(now)), popup.getDateRange(DatePreset.LAST_7));
        Calendar lastStart = Calendar.getInstance();
        lastStart.add(Calendar.MONTH, -1);
        // One month back, day 1, and the month's actual maximum give last month's first and last
        // days, for example 1 to 29 in a leap-year February.
        lastStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar lastEnd = (Calendar) lastStart.clone();
        lastEnd.set(Calendar.DAY_OF_MONTH, lastEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(new Pair<>(day(lastStart), day(lastEnd)), popup.getDateRange(DatePreset.LAST_MONTH));
        // A restored range is recognised as its preset, any other range is a custom one.
        assertEquals(DatePreset.LAST_MONTH, popup.findPreset(day(lastStart), day(lastEnd)));
        assertEquals(DatePreset.CUSTOM, popup.findPreset("2020-01-01", "2020-01-31"));
        // Clicking a preset chip rewrites the start field with that preset's start day.
        popup.binding.chipLast7.performClick();
        assertEquals(day(start), popup.binding.etDateFrom.getText().toString());
    }

    @Test
    public void resetReturnsToThisMonthAndClearsFields() {
        SearchPopupActivity popup = popup(null);
        popup.binding.chipLast7.performClick();
        popup.binding.etApproval.setText("12345678");
        popup.binding.etAmount.setText("5000");
        PortalSession.idle();
        assertEquals(View.VISIBLE, popup.binding.ivClearApproval.getVisibility());
        // Reset returns to THIS_MONTH and empties both fields. The approval field's clear icon
        // follows its text: shown while there were digits, gone once the field is empty.
        popup.binding.btnReset.performClick();
        PortalSession.idle();
        assertEquals(DatePreset.THIS_MONTH, popup.selectedPreset);
        assertEquals("", popup.binding.etApproval.getText().toString());
        assertEquals("", popup.binding.etAmount.getText().toString());
        assertEquals(View.GONE, popup.binding.ivClearApproval.getVisibility());
    }

    @Test
    public void amountKeepsDigitsOnly() {
        SearchPopupActivity popup = popup(null);
        // Non-digits are dropped and what remains is regrouped: 12a34,5원 leaves 12345, shown as
        // 12,345. A text with no digits becomes empty rather than 0.
        popup.binding.etAmount.setText("12a34,5원");
        PortalSession.idle();
        assertEquals("12,345", popup.binding.etAmount.getText().toString());
        popup.binding.etAmount.setText("abc");
        PortalSession.idle();
        assertEquals("", popup.binding.etAmount.getText().toString());
    }

    @Test
    public void rangePickerRefusesFutureDays() {
        SearchPopupActivity popup = popup(null);
        // Choosing CUSTOM opens the Material date range picker under the tag DATE_RANGE_PICKER,
        // and idle lets that fragment transaction run.
        popup.binding.chipCustom.performClick();
        PortalSession.idle();
        assertEquals(DatePreset.CUSTOM, popup.selectedPreset);
        Fragment picker = popup.getSupportFragmentManager().findFragmentByTag("DATE_RANGE_PICKER");
        assertNotNull(picker);
        // The picker's constraints are read from its arguments by this key.
        CalendarConstraints constraints = picker.requireArguments().getParcelable("CALENDAR_CONSTRAINTS_KEY");
        assertNotNull(constraints);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The validator refuses tomorrow and accepts a moment one day ago (86,400,000 ms).
        assertFalse(constraints.getDateValidator().isValid(tomorrow.getTimeInMillis()));
        assertTrue(constraints.getDateValidator().isValid(System.currentTimeMillis() - 86_400_000L));
    }

    @Test
    public void conditionsComeBackIntoThePopup() {
        // Restoring a range that fits no preset selects CUSTOM and fills the fields exactly as
        // given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPopupActivity.class)
                .putExtra("startDate", "2026-01-05").putExtra("endDate", "2026-01-20")
                .putExtra("authCd", "99887766").putExtra("amount", 0L);
        SearchPopupActivity popup = popup(intent);
        assertEquals(DatePreset.CUSTOM, popup.selectedPreset);
        assertEquals("2026-01-05", popup.binding.etDateFrom.getText().toString());
        assertEquals("99887766", popup.binding.etApproval.getText().toString());
        // The amount is checked only after idle, whereas the date and approval fields are checked
        // before it.
        PortalSession.idle();
        // An amount of 0 is a real condition.
        assertEquals("0", popup.binding.etAmount.getText().toString());
    }

    @Test
    public void editingConditionsKeepsThePickedMerchant() {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        SearchResultActivity result = results(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("startDate", "2026-01-01").putExtra("endDate", "2026-01-31").putExtra("merchantId", 102));
        result.findViewById(R.id.tv_header_action).performClick();
        Intent popup = shadowOf(result).getNextStartedActivity();
        // The header action reopens the popup carrying the merchant id as an int extra, along with
        // the current range.
        assertEquals(102, popup.getIntExtra("merchantId", 0));
        assertEquals("2026-01-01", popup.getStringExtra("startDate"));
    }

    @Test
    public void blankExtrasAreNoConditionsButZeroAmountIs() {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        // A start day with a blank end, an empty approval number and merchant id 0 are each read
        // as no condition, while amount 0 stays one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("startDate", "2026-01-01").putExtra("endDate", " ").putExtra("authCd", "")
                .putExtra("amount", 0L).putExtra("merchantId", 0);
        SearchResultActivity result = results(intent);
        assertEquals("2026-01-01", result.startDate);
        assertNull(result.endDate);
        assertNull(result.authCd);
        assertEquals(Long.valueOf(0), result.amount);
        // With the end day null the date chip is not drawn, so the amount chip is the only child.
        assertNull(result.merchantId);
        // Only the amount chip: the date chip needs both ends.
        assertEquals(1, result.binding.llConditions.getChildCount());
    }

    @Test
    public void rowsShowIssuerMaskedCardTimeAndCancellation() {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("startDate", "2026-01-01").putExtra("endDate", "2026-01-02");
        SearchResultActivity result = results(intent);
        // Rendering is driven directly with three known rows, replacing what the server returned:
        // two rows on one day and one on the next.
        SearchResultActivity.renderTransactionGroups(result, Arrays.asList(
                new TransactionDto("1", "2026-01-01T09:41:30", "123", "1234 5678 9012 3456", "samsung", -3000.0, "CARD"),
                new TransactionDto("2", "2026-01-02T10:00:00", null, null, "ACME", 10000.0, "CARD"),
                new TransactionDto("3", "2026-01-01T11:00:00", "456", "1111222233334444", null, 10000.0, "CARD")));
        // Five children: the later day's header and its one row, then the earlier day's header and
        // its two rows, the 11:00 row before the 09:41 row.
        LinearLayout groups = result.binding.llGroups;
        // Newest date first: header, row; header, rows newest first.
        assertEquals(5, groups.getChildCount());
        assertEquals("2026.01.02", ((TextView) ((LinearLayout) groups.getChildAt(0)).getChildAt(0)).getText().toString());
        // The header's second text sums its day: -3000 plus 10000 gives 7,000 over 2 items, so a
        // cancelled amount is subtracted.
        assertEquals(" · 2건 7,000원", ((TextView) ((LinearLayout) groups.getChildAt(2)).getChildAt(1)).getText().toString());
        View acme = groups.getChildAt(1);
        assertEquals("ACME", ((TextView) acme.findViewById(R.id.tv_issuer)).getText().toString());
        // A row without a card number shows a dash, and a null issuer on another row is shown as
        // 카드.
        assertEquals("-", ((TextView) acme.findViewById(R.id.tv_card_no)).getText().toString());
        View later = groups.getChildAt(3);
        assertEquals("카드", ((TextView) later.findViewById(R.id.tv_issuer)).getText().toString());
        // Masking keeps the first six and last four digits in groups of four: 1111222233334444
        // becomes 1111 22** **** 4444. The spaced number of the cancelled row masks the same way.
        assertEquals("1111 22** **** 4444", ((TextView) later.findViewById(R.id.tv_card_no)).getText().toString());
        View cancelled = groups.getChildAt(4);
        assertEquals("삼성", ((TextView) cancelled.findViewById(R.id.tv_issuer)).getText().toString());
        assertEquals("1234 56** **** 3456", ((TextView) cancelled.findViewById(R.id.tv_card_no)).getText().toString());
        // A negative amount marks a row as cancelled. Its sub line puts 취소 between the HH:mm time
        // and the approval number, and its amount is shown without a sign and struck through.
        assertEquals("09:41 · 취소 · 123", ((TextView) cancelled.findViewById(R.id.tv_sub)).getText().toString());
        TextView amount = cancelled.findViewById(R.id.tv_amount);
        assertTrue(amount.getText().toString().startsWith("3,000"));
        assertTrue((amount.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // One loaded row out of a total of 250: the count shows the total, and a notice says the
        // sum covers only the loaded row.
        SearchResultActivity.updateSummary(result, Arrays.asList(
                new TransactionDto("1", "2026-01-01T09:41:30", "123", "", "", 10000.0, "CARD")), 250);
        assertEquals("250건", result.binding.tvResultCount.getText().toString());
        assertEquals("총 250건 중 최근 1건의 합계입니다", result.binding.tvPartialNotice.getText().toString());
    }
}
