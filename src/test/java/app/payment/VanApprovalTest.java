/*
 * Drives the payment fragment inside PaymentHostActivity by tapping its bound buttons, catches
 * each activity the pay button starts from Robolectric's queue, and answers it with an
 * ActivityResult built by VanAppStandIn, as the VAN app or scan screen would. After each answer it
 * checks which fragment the host shows, what PaymentHistoryStore kept and what App.prefs offers
 * for the latest cancel. The store and the App.instance flags are app-wide, so setup resets them
 * before every test, then types 11,000 on the keypad. An answer must be delivered for the very
 * intent just taken from the queue.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.ActivityScan;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.FragmentPaymentBinding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import van.VanAppStandIn;

/**
 * The card tab hands the amount to the VAN app (stubs/van) and its approving answer opens the
 * complete screen and keeps the payment; a declining answer shows its message. Then the easy-pay
 * path: the scanned code goes to the VAN app as an app-card approval, and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class VanApprovalTest {
    /**
     * Built fresh for every test, so fragments and started activities never carry over between
     * tests.
     */
    private PaymentHostActivity host;
    /**
     * Binding of the host's payment fragment; every tap and visibility check in these tests goes
     * through it.
     */
    private FragmentPaymentBinding b;

    @Before
    public void open() {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        b = host.fragment.getBinding();
        // Empties the stored history so the record counts and get(0) below see only this test's
        // payment.
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        // Both flags outlive a test; isScanning left true would keep the pay button from opening
        // the scan screen, as the second tap in the easy-pay test shows.
        App.instance.isPopupShowing = false;
        App.instance.isScanning = false;
        // 11,000 = supply 10,000 + VAT 1,000
        b.btnNum1.performClick();
        b.btnNum1.performClick();
        b.btnNum0.performClick();
        // The 00 key appends two zeros: digits 1, 1, 0 then 00 give 11000.
        b.btnNum00.performClick();
    }

    /**
     * Takes the oldest started activity off the shadow queue, so the next call sees the one after
     * it; fails the test if nothing was started.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Delivers the result to the host as if the started activity had finished, then runs queued
     * main-looper work so the fragment has reacted before any assertion.
     */
    private void answer(Intent request, ActivityResult answer) {
        shadowOf(host).receiveResult(request, answer.getResultCode(), answer.getData());
        PortalSession.idle();
    }

    @Test
    public void cardApprovalShowsTheCompleteScreenAndKeepsThePayment() {
        b.tabCard.performClick();
        b.btnPay.performClick();
        Intent request = nextStarted();
        assertTrue(VanAppStandIn.isRequest(request));
        // D1 marks a card approval; the easy-pay path below sends Q0 to approve and Q4 to cancel.
        assertEquals("D1", request.getStringExtra("byTran"));
        assertEquals("000010000", request.getStringExtra("byAmt"));
        assertEquals("000001000", request.getStringExtra("byTaxAmt"));

        // The approval number is read before delivery so it can be matched against the saved
        // record and the cancel preference.
        ActivityResult approved = VanAppStandIn.approve(request);
        String authNo = approved.getData().getStringExtra("rtn_Authno");
        answer(request, approved);

        PaymentCompleteFragment complete = (PaymentCompleteFragment) host.getSupportFragmentManager().findFragmentByTag("payment_complete");
        assertNotNull(complete);
        assertEquals("승인되었습니다", ((TextView) complete.requireView().findViewById(R.id.pc_status)).getText().toString());
        assertEquals("11,000", ((TextView) complete.requireView().findViewById(R.id.pc_amount)).getText().toString());
        List<PaymentRecord> records = PaymentHistoryStore.INSTANCE.loadRecords();
        assertEquals(1, records.size());
        assertEquals(authNo, records.get(0).getAuthNo());
        assertEquals("VANC", records.get(0).getTranDiv());
        // The total is supply plus VAT: 10,000 + 1,000 = 11,000.
        assertEquals(11000L, records.get(0).getTotalAmount());
        // The latest-cancel preference now points at this approval.
        assertEquals(authNo, App.prefs.getString("cancelauthno", ""));
    }

    @Test
    public void declinedCardShowsTheVanMessage() {
        b.btnPay.performClick();
        Intent request = nextStarted();
        // The popup text joins code and message as "[8101] 한도초과".
        answer(request, VanAppStandIn.decline(request, "8101", "한도초과"));

        Intent popup = nextStarted();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("[8101] 한도초과", popup.getStringExtra("msg"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));
        // A declined answer saves nothing and opens no complete screen.
        assertTrue(PaymentHistoryStore.INSTANCE.loadRecords().isEmpty());
    }

    @Test
    public void scannedCodeIsPaidAsEasyPayAndCancelledAsOne() {
        // A cancel answered earlier leaves cancel mode on; a new easy payment is an approval.
        host.fragment.isCancelMode = true;
        b.tabEasyPay.performClick();
        b.btnPay.performClick();
        // On the easy-pay tab the pay button opens the scan screen first, not the VAN app.
        Intent scan = nextStarted();
        assertEquals(ActivityScan.class.getName(), scan.getComponent().getClassName());
        // The scan screen is open: a second tap starts no second one.
        b.btnPay.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        // A scan screen closed without a code starts nothing.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent());
        PortalSession.idle();
        assertNull(shadowOf(host).getNextStartedActivity());

        App.instance.isScanning = false;   // as the main screen does when it resumes
        b.btnPay.performClick();
        scan = nextStarted();
        // The code arrives in the "result" extra; an intent without it, as above, starts nothing.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "281234567890123456").putExtra("format", "QR_CODE"));
        PortalSession.idle();
        Intent request = nextStarted();
        assertTrue(VanAppStandIn.isRequest(request));
        assertEquals("Q0", request.getStringExtra("byTran"));
        // Installment "00" and an empty byOrgAuth: the request is a plain approval although cancel
        // mode was left on.
        assertEquals("00", request.getStringExtra("byInstall"));
        assertEquals("000010000", request.getStringExtra("byAmt"));
        assertEquals("000001000", request.getStringExtra("byTaxAmt"));
        assertEquals("", request.getStringExtra("byOrgAuth"));
        // The scanned code is passed through unchanged as the app-card number.
        assertEquals("281234567890123456", request.getStringExtra("byAppCardNum"));

        // Approved, it is kept as an easy pay and cancelled as one; the cancel's answer closes the cancel screen.
        answer(request, VanAppStandIn.approve(request));
        // Easy pay is kept as VANA, where the card approval above is VANC.
        assertEquals("VANA", PaymentHistoryStore.INSTANCE.loadRecords().get(0).getTranDiv());

        b.btnCancelLatest.performClick();
        PortalSession.idle();
        CancelPaymentFragment cancel = (CancelPaymentFragment) host.getSupportFragmentManager().findFragmentByTag("cancel_payment");
        // The cancel screen names the method from the latest record, here the VANA payment.
        assertEquals("간편결제", cancel.binding.tvPaymentMethod.getText().toString());
        b.btnPay.performClick();
        request = nextStarted();
        // With the cancel screen open, the pay button sends the easy-pay cancel.
        assertEquals("Q4", request.getStringExtra("byTran"));
        answer(request, VanAppStandIn.approve(request));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("cancel_payment"));
        assertEquals(android.view.View.GONE, b.fragmentCancel.getVisibility());
        // Once cancelled, the preference no longer offers a latest cancel.
        assertEquals("", App.prefs.getString("canceltype", ""));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));
    }
}
