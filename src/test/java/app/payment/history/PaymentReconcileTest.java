/*
 * Sends SMS payment requests through the payment screen, settles them on the server, then runs the
 * reconcile either by opening MainActivity or by calling PaymentReconciler directly and reads the
 * stored records back. The server comes from the OwnServer rule and is reached with portal.get();
 * each test starts with an empty history and logs out afterward. The last test edits stored
 * records by hand to check that keyless, older-than-seven-days and signed-out cases are skipped.
 */
package app.payment.history;

import static app.payment.PortalSession.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import api.PortalApi;
import app.payment.PaymentHostActivity;
import app.payment.PortalSession;
import app.sfin.common.history.PaymentRecord;
import app.sfin.common.network.dto.PaymentRequestData;
import app.sfin.common.network.dto.PaymentResultDto;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.application.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Against the stand-in: opening the app reconciles the pending SMS requests; then the record's
 * status mapping and which records count as pending. (Dropping records older than seven days:
 * PaymentHistoryStoreTest; reconciling from a payment message: PushMessagesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentReconcileTest {
    /**
     * portal.get() returns the server the tests pay requests on.
     */
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    private PaymentHostActivity host;

    @Before
    public void emptyHistory() {
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
    }

    @After
    public void signOut() {
        PortalSession.logOut();
    }

    /** Sends an SMS payment request from the payment tab's flow; returns its request key. */
    private String smsRequest(long amount) {
        // Built on the first request only, so several requests in one test go through one
        // activity.
        if (host == null) {
            host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        }
        return PortalSession.smsRequest(host, amount, "홍길동");
    }

    /**
     * A pending ADMIN_SMS record with the given request key and yyMMdd date, used to add a keyless
     * record and to age an existing one.
     */
    private static PaymentRecord pending(String requestKey, String sevDate) {
        return new PaymentRecord("ADMIN_SMS", "", "", sevDate, "090000", 500L, 0L, 0L, "00", "", "", "", "", "", "", "", "",
                null, null, "", 7, PaymentRecord.STATUS_PENDING, requestKey, "", null);
    }

    /**
     * Blocks until reconcilePending answers; the tests read its number as the records it settled,
     * 2 of 3 in the status test.
     */
    private static int reconcile() {
        return PortalSession.<Integer>await((scope, c) -> PaymentReconciler.INSTANCE.reconcilePending(c));
    }

    @Test
    public void openingTheAppReconcilesPendingRequests() {
        PortalSession.logIn("shop01", "Sfin1234!");
        String key = smsRequest(15000L);
        portal.get().payPaymentRequest(key);

        // Only building MainActivity starts the reconcile here; waitUntil then polls until the
        // record leaves pending.
        Robolectric.buildActivity(MainActivity.class).setup();
        PortalSession.waitUntil("the reconcile", () -> !record(key).isPending());
        PaymentRecord paid = record(key);
        assertEquals(PaymentRecord.STATUS_COMPLETED, paid.getStatus());
        assertEquals(8, paid.getAuthNo().length());
        // The stored total matches the 15,000 sent, and the sevDate is today's yyMMdd.
        assertEquals(15000L, paid.getTotalAmount());
        assertEquals(new SimpleDateFormat("yyMMdd", Locale.KOREA).format(new java.util.Date()), paid.getSevDate());
        // "직전 취소" now offers this payment.
        assertEquals("ADMIN_SMS", App.prefs.getString("canceltype", ""));
        assertEquals(paid.getAuthNo(), App.prefs.getString("cancelauthno", ""));
        assertEquals(paid.getPaymentId(), App.prefs.getString("cancelpaymentid", ""));
    }

    @Test
    public void statusFollowsTheRequestsOutcome() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        String paid = smsRequest(1000L);
        String revoked = smsRequest(2000L);
        String waiting = smsRequest(3000L);
        portal.get().payPaymentRequest(paid);
        // Revoked through the API rather than the cancel dialog, so the record is still pending
        // until the reconcile.
        PortalSession.await((scope, c) -> PortalApi.INSTANCE.revokePaymentRequest(revoked, "revoke-" + revoked, c));

        // Paid and revoked are settled; the unpaid request stays pending and is not counted.
        assertEquals(2, reconcile());
        assertEquals(PaymentRecord.STATUS_COMPLETED, record(paid).getStatus());
        // A completed record has no label; the other states carry one.
        assertNull(record(paid).getStatusLabel());
        assertEquals(PaymentRecord.STATUS_REVOKED, record(revoked).getStatus());
        assertEquals("발송 취소", record(revoked).getStatusLabel());
        assertEquals(PaymentRecord.STATUS_PENDING, record(waiting).getStatus());
        assertEquals("결제 대기중", record(waiting).getStatusLabel());

        // Outcomes the stand-in does not give: a completed request whose payment was not approved,
        // and a status the app has no name for, both end as "확인 필요".
        PaymentRecord pending = record(waiting);
        // A request marked COMPLETED whose own payment says DECLINED becomes PAYMENT_DECLINED
        // rather than completed.
        PaymentResultDto declined = new PaymentResultDto("P1", "T1", "DECLINED", 3000L, "KRW", null, null, null);
        PaymentRecord notApproved = new RecordResolveTransform(false, declined, new PaymentRequestData(waiting, "P1", "t",
                "COMPLETED", "EXECUTED", null, null, null, null, declined)).invoke(pending);
        assertEquals("PAYMENT_DECLINED", notApproved.getStatus());
        assertEquals("확인 필요", notApproved.getStatusLabel());
        // An unrecognised request status is kept as the record's status.
        PaymentRecord manual = new RecordResolveTransform(false, null, new PaymentRequestData(waiting, null, "t",
                "MANUAL_ACTION_REQUIRED", null, null, null, null, null, null)).invoke(pending);
        assertEquals("MANUAL_ACTION_REQUIRED", manual.getStatus());
        assertEquals("확인 필요", manual.getStatusLabel());
    }

    @Test
    public void onlyRecentPendingRecordsWithARequestKeyAreReconciledWhileSignedIn() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        String recent = smsRequest(1000L);
        String old = smsRequest(2000L);
        portal.get().payPaymentRequest(recent);
        portal.get().payPaymentRequest(old);
        // A pending record without a key is added, and the second request's record is made eight days old.
        String today = record(recent).getSevDate();
        PaymentHistoryStore.INSTANCE.saveRecord(pending("", today));
        Calendar eightDaysAgo = Calendar.getInstance();
        eightDaysAgo.add(Calendar.DAY_OF_YEAR, -8);
        ArrayList<PaymentRecord> records = new ArrayList<>();
        for (PaymentRecord r : PaymentHistoryStore.INSTANCE.loadRecords()) {
            records.add(r.getRequestKey().equals(old)
                    ? pending(old, new SimpleDateFormat("yyMMdd", Locale.KOREA).format(eightDaysAgo.getTime())) : r);
        }
        // writeRecords stores the list as given, so the eight-day-old record stays in storage
        // where saveRecord would drop it.
        PaymentHistoryStore.INSTANCE.writeRecords(records);

        // Signed out, nothing is looked up.
        PortalSession.logOut();
        // Signed out, the reconcile returns 0 and the paid request stays pending.
        assertEquals(0, reconcile());
        assertEquals(PaymentRecord.STATUS_PENDING, record(recent).getStatus());

        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        // Only the recent record settles: the aged one is skipped although it was paid, and the
        // keyless one has nothing to look up.
        assertEquals(1, reconcile());
        assertEquals(PaymentRecord.STATUS_COMPLETED, record(recent).getStatus());
        assertEquals(PaymentRecord.STATUS_PENDING, record(old).getStatus());
        // The keyless record is found by its empty request key and stays pending.
        assertEquals(PaymentRecord.STATUS_PENDING, record("").getStatus());
    }
}
