/*
 * Saves three records dated 8, 7 and 0 days back and checks that saving drops only the one past
 * seven days and that loadSortedRecords returns the rest newest first.
 */
package app.payment.history;

import static org.junit.Assert.assertEquals;

import app.sfin.common.history.PaymentRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryStoreTest {
    /**
     * Formats today minus the given days as yyMMdd, the sevDate form the records carry; daysAgo(0)
     * is today.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyMMdd", Locale.KOREA).format(calendar.getTime());
    }

    /**
     * A completed VANC record where only the approval number and date vary, so ordering and
     * pruning depend on the date alone.
     */
    private static PaymentRecord record(String authNo, String sevDate) {
        return new PaymentRecord("VANC", "", authNo, sevDate, "120000", 1000L, 100L, 0L, "00", "", "", "", "", "",
                "", "", "", null, null, "", 0, PaymentRecord.STATUS_COMPLETED, "", "", null);
    }

    @Test
    public void keepsSevenDaysOfRecords() {
        // The store is a process-wide object: records other tests saved are dropped first.
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        PaymentHistoryStore.INSTANCE.saveRecord(record("A8", daysAgo(8)));
        PaymentHistoryStore.INSTANCE.saveRecord(record("A7", daysAgo(7)));
        PaymentHistoryStore.INSTANCE.saveRecord(record("A0", daysAgo(0)));

        // The eight-day-old record is dropped on save; the rest come back newest first.
        List<String> authNos = new ArrayList<>();
        for (PaymentRecord r : PaymentHistoryStore.INSTANCE.loadSortedRecords()) {
            authNos.add(r.getAuthNo());
        }
        // A7, exactly seven days old, is kept: the cutoff includes the seventh day.
        assertEquals(List.of("A0", "A7"), authNos);
        // loadRecords agrees, so the old record is gone from storage, not just hidden from the
        // sorted view.
        assertEquals(2, PaymentHistoryStore.INSTANCE.loadRecords().size());
    }
}
