/*
 * Robolectric tests for VanHistoryActivity over three local payment records written fresh before
 * each test: a VAN approval from a minute ago, one from exactly a day ago, and a pending ADMIN_SMS
 * request from two days back. The cancel test taps a row, answers the PopupActivity prompt through
 * receiveResult, then answers the VAN request intent with a VanAppStandIn result. The filter test
 * clicks the chips and reads the adapter's items. PortalSession.idle is called after each
 * delivered result, before anything is asserted.
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PortalSession;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.PaymentRecordItem;
import van.VanAppStandIn;

/**
 * A card approval of today is cancelled through the VAN app (stubs/van) from the VAN history,
 * and only the VAN app's "0000" answer marks it cancelled. Then the TODAY, RECENT and PENDING
 * filters over the local records.
 */
@RunWith(RobolectricTestRunner.class)
public class VanHistoryTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to push records one and two
     * calendar days back.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Built in openHistory; the helpers read its adapter and binding directly.
     */
    private VanHistoryActivity history;

    /**
     * Renders a millisecond time with a Korean-locale SimpleDateFormat. record uses it for the
     * "yyMMdd" date and "HHmmss" time fields, and the cancel test compares byOrgDate against
     * today's "yyMMdd".
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date(millis));
    }

    /**
     * Only tranDiv, authNo, time and status vary; the card data is fixed. The prompt expects
     * 5,000원, which is 4,545 plus 455, while the cancel request's byAmt carries the 4,545 alone.
     */
    private static PaymentRecord record(String tranDiv, String authNo, long at, String status) {
        return new PaymentRecord(tranDiv, "D1", authNo, format("yyMMdd", at), format("HHmmss", at), 4545L, 455L, 0L, "00",
                "KB국민카드", "KB국민카드", "451842******7890", "", "00123456", "", "", "", null, null, "", 0, status, "", "", null);
    }

    @Before
    public void openHistory() {
        // One captured instant keeps all three records' offsets consistent with each other.
        long now = System.currentTimeMillis();
        // Empties the store so records from an earlier test cannot appear in this screen.
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        // Only 10000001 falls on today, so it is the single row under the default filter. The
        // pending record has an empty auth number, which shows as "" in shownAuthNos.
        PaymentHistoryStore.INSTANCE.saveRecord(record("VANC", "10000001", now - 60_000L, PaymentRecord.STATUS_COMPLETED));
        PaymentHistoryStore.INSTANCE.saveRecord(record("VANC", "10000002", now - DAY, PaymentRecord.STATUS_COMPLETED));
        PaymentHistoryStore.INSTANCE.saveRecord(record("ADMIN_SMS", "", now - 2 * DAY, PaymentRecord.STATUS_PENDING));
        // App.instance outlives a single test's activity, so the popup flag is put back to false
        // before each screen is built.
        App.instance.isPopupShowing = false;
        // setup() runs the activity through create, start and resume, so the list is already
        // filled when the test starts.
        history = Robolectric.buildActivity(VanHistoryActivity.class).setup().get();
        PortalSession.idle();
    }

    /**
     * Reads the adapter's items in display order and casts each one to PaymentRecordItem. The
     * result is the auth number of each shown record.
     */
    private List<String> shownAuthNos() {
        List<String> authNos = new ArrayList<>();
        for (Object item : (List<?>) history.adapter.items) authNos.add(((PaymentRecordItem) item).record.getAuthNo());
        return authNos;
    }

    private View row(int position) {
        RecyclerView list = history.binding.recyclerView;
        // RecyclerView creates no view holders until it is measured and laid out, so an exact
        // 480×800 pass is forced first. Calling row again after the data changes lays out again,
        // so it returns the rebound views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The popup the screen opened last, confirmed (or not) as PopupActivity answers. */
    private String popup(boolean confirm) {
        // getNextStartedActivity consumes the intent, so each popup is answered exactly once.
        // RESULT_OK stands for confirm and RESULT_CANCELED for dismiss.
        Intent popup = shadowOf(history).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        shadowOf(history).receiveResult(popup, confirm ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        PortalSession.idle();
        return popup.getStringExtra("msg");
    }

    /**
     * The VAN request is read only after the prompt has been confirmed; the screen starts it only
     * then.
     */
    private Intent cancelFirstRow() {
        row(0).findViewById(R.id.btn_cancel).performClick();
        assertEquals("단말기 결제 5,000원을 취소할까요?\n승인번호 10000001", popup(true));
        Intent request = shadowOf(history).getNextStartedActivity();
        assertTrue(VanAppStandIn.isRequest(request));
        return request;
    }

    private void answer(Intent request, ActivityResult answer) {
        shadowOf(history).receiveResult(request, answer.getResultCode(), answer.getData());
        PortalSession.idle();
    }

    @Test
    public void cancelThroughTheVanAppMarksTheRecordCancelled() {
        assertEquals(List.of("10000001"), shownAuthNos());
        // The cancel button is offered on the today's VAN approval before any attempt is made.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_cancel).getVisibility());

        // A refused cancel leaves the record as it was.
        Intent request = cancelFirstRow();
        // The decline's code and message come back in a popup formatted as "[7001] 취소불가 거래".
        answer(request, VanAppStandIn.decline(request, "7001", "취소불가 거래"));
        assertEquals("[7001] 취소불가 거래", popup(true));
        assertNull(PaymentHistoryStore.INSTANCE.loadRecords().get(0).getCancelAuthNo());

        // A second attempt on row 0 works because the refused cancel left the button in place.
        request = cancelFirstRow();
        // The request carries "D4" as byTran, the original auth number, today's date as "yyMMdd",
        // and the amount 4,545 zero-padded to nine digits: "000004545".
        assertEquals("D4", request.getStringExtra("byTran"));
        assertEquals("10000001", request.getStringExtra("byOrgAuth"));
        assertEquals(format("yyMMdd", System.currentTimeMillis()), request.getStringExtra("byOrgDate"));
        assertEquals("000004545", request.getStringExtra("byAmt"));
        ActivityResult approved = VanAppStandIn.approve(request);
        answer(request, approved);
        String cancelAuthNo = approved.getData().getStringExtra("rtn_Authno");
        assertEquals("취소되었습니다.\n취소 승인번호 " + cancelAuthNo, popup(true));

        // The cancelled approval is expected first in the sorted records, and it now holds the
        // cancel auth number.
        PaymentRecord cancelled = PaymentHistoryStore.INSTANCE.loadSortedRecords().get(0);
        assertEquals("10000001", cancelled.getAuthNo());
        assertEquals(cancelAuthNo, cancelled.getCancelAuthNo());
        // Once the approval is recorded, the row drops its cancel button and shows the "취소됨"
        // badge.
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("취소됨", ((TextView) row(0).findViewById(R.id.tv_cancelled_badge)).getText().toString());
    }

    @Test
    public void filtersShowTodayRecentAndPending() {
        // The screen opens on the TODAY filter.
        assertEquals(List.of("10000001"), shownAuthNos());
        history.binding.chipRecent.performClick();
        // RECENT shows all three records, newest first, with the pending request last.
        assertEquals(List.of("10000001", "10000002", ""), shownAuthNos());
        history.binding.chipPending.performClick();
        // PENDING keeps only the record with the pending status.
        assertEquals(List.of(""), shownAuthNos());
        assertEquals(View.GONE, history.binding.tvEmpty.getVisibility());
        // Only VAN approvals within their day offer a cancel; the pending request has none.
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_cancel).getVisibility());

        // The store is emptied before the TODAY chip is clicked, so the empty list proves that the
        // click reloads from the store instead of reusing 10000001.
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        history.binding.chipToday.performClick();
        assertEquals(List.of(), shownAuthNos());
        assertEquals(View.VISIBLE, history.binding.tvEmpty.getVisibility());
    }
}
