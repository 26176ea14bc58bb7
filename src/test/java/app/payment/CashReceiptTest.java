/*
 * Drives the payment screen's cash receipt flow under Robolectric, with every test starting from
 * an open receipt dialog for 3,300 won. The issue helper types a customer number, presses issue
 * and returns whichever activity the app started. The refusal helper expects that activity to be
 * PopupActivity with the dialog still open. Approvals from VanAppStandIn are delivered back to the
 * host through receiveResult, and the tests then read the complete fragment, the stored
 * PaymentRecord and preferences. PaymentHistoryStore and App.instance.isPopupShowing are shared
 * across tests, so setup resets both.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.FragmentPaymentBinding;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import van.VanAppStandIn;

/**
 * A business cash receipt goes to the VAN app (stubs/van) and its answer opens the complete
 * screen and keeps the receipt with its number. Then the number checks of each receipt type.
 */
@RunWith(RobolectricTestRunner.class)
public class CashReceiptTest {
    private PaymentHostActivity host;
    /**
     * The receipt dialog opened in setup; the cancel test overwrites it when a second payment
     * opens a new dialog.
     */
    private Dialog dialog;

    @Before
    public void openTheReceiptDialog() {
        // setup() runs the activity through create, start and resume, so the fragment's binding
        // exists before any key is clicked.
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        FragmentPaymentBinding b = host.fragment.getBinding();
        // Empties the kept history so that loadRecords().get(0) in the business test is the record
        // that test wrote.
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        // Reset so each test starts with no popup marked as showing.
        App.instance.isPopupShowing = false;
        // 3,300 = supply 3,000 + VAT 300
        b.btnNum3.performClick();
        b.btnNum3.performClick();
        // The keys 3, 3 and 00 build the digits 3300.
        b.btnNum00.performClick();
        b.tabCashReceipt.performClick();
        b.btnPay.performClick();
        // Pressing pay on the cash receipt tab must have shown a dialog, which becomes the latest
        // one Robolectric recorded.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** Types the number and presses issue; returns what started: a popup or the VAN request. */
    private Intent issue(String number) {
        ((EditText) dialog.findViewById(R.id.et_target_account_number)).setText(number);
        dialog.findViewById(R.id.btn_issue_transfer).performClick();
        PortalSession.idle();
        // getNextStartedActivity removes the intent it returns, so each issue call consumes
        // exactly one started activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // Cleared after every issue, because the refusal test calls issue several times in a row
        // and expects a popup each time.
        App.instance.isPopupShowing = false;
        return started;
    }

    private String refusal(String number) {
        Intent popup = issue(number);
        // A refused number must open PopupActivity and leave the dialog showing, so the user can
        // correct the number.
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(dialog.isShowing());
        return popup.getStringExtra("msg");
    }

    @Test
    public void businessReceiptGoesThroughTheVanApp() {
        // The business tab also relabels the issue button, which is checked before issuing.
        dialog.findViewById(R.id.tv_tab_business).performClick();
        assertEquals("사업자 (지출증빙) 발행", ((TextView) dialog.findViewById(R.id.btn_issue_transfer)).getText().toString());
        Intent request = issue("1234567890");
        assertTrue(VanAppStandIn.isRequest(request));
        // The business request carries byTran 41 and byInstall 01, and byIdno holds the number
        // exactly as typed.
        assertEquals("41", request.getStringExtra("byTran"));
        assertEquals("01", request.getStringExtra("byInstall"));
        assertEquals("1234567890", request.getStringExtra("byIdno"));
        // The 3,300 total is split into 3,000 supply in byAmt and 300 VAT in byTaxAmt, each
        // zero-padded to nine digits.
        assertEquals("000003000", request.getStringExtra("byAmt"));
        assertEquals("000000300", request.getStringExtra("byTaxAmt"));

        ActivityResult approved = VanAppStandIn.approve(request);
        shadowOf(host).receiveResult(request, approved.getResultCode(), approved.getData());
        PortalSession.idle();
        // The complete screen is found by its fragment tag and shows the total formatted with a
        // thousands separator.
        PaymentCompleteFragment complete = (PaymentCompleteFragment) host.getSupportFragmentManager().findFragmentByTag("payment_complete");
        assertNotNull(complete);
        assertEquals("3,300", ((TextView) complete.requireView().findViewById(R.id.pc_amount)).getText().toString());
        PaymentRecord record = PaymentHistoryStore.INSTANCE.loadRecords().get(0);
        // The kept record's authNo must equal the rtn_Authno extra of the approval answer.
        assertEquals("VANE", record.getTranDiv());
        assertEquals(approved.getData().getStringExtra("rtn_Authno"), record.getAuthNo());
        // The whole number is kept for a later cancel from the VAN history.
        assertEquals("1234567890", record.getRawIdno());
    }

    @Test
    public void numberLengthIsCheckedForTheChosenType() {
        // On the default tab, a lone space gets the enter-number message, and both 10 and 12
        // digits get the check-number message.
        assertEquals("고객 구분 번호를 입력해주세요", refusal(" "));
        assertEquals("고객 구분 번호를 확인해주세요", refusal("1234567890"));
        assertEquals("고객 구분 번호를 확인해주세요", refusal("010123456789"));
        dialog.findViewById(R.id.tv_tab_business).performClick();
        // On the business tab, an empty entry gets the enter-number message and an 11-digit number
        // is refused, although the 10-digit number in the business test passes.
        assertEquals("사업자번호를 입력해주세요", refusal(""));
        assertEquals("사업자번호를 확인해주세요", refusal("01012345678"));
        dialog.findViewById(R.id.tv_tab_personal).performClick();
        // Personal numbers of 11 (phone) or 13 digits are taken, as the personal (00) kind.
        Intent request = issue("01012345678");
        assertTrue(VanAppStandIn.isRequest(request));
        // A personal issue sends byInstall 00, where a business issue sends 01.
        assertEquals("00", request.getStringExtra("byInstall"));
        // The accepted personal number is saved in App.prefs under the fragment's cashIdNoPrefKey.
        assertEquals("01012345678", App.prefs.getString(host.fragment.cashIdNoPrefKey, ""));
        // No VAN answer has been delivered yet, so there is no complete screen.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));
    }

    @Test
    public void cancelSendsTheNumberTheApprovedReceiptWasIssuedFor() {
        dialog.findViewById(R.id.tv_tab_business).performClick();
        Intent request = issue("2208123456");
        ActivityResult approved = VanAppStandIn.approve(request);
        shadowOf(host).receiveResult(request, approved.getResultCode(), approved.getData());
        PortalSession.idle();

        // A later receipt for another number is declined.
        FragmentPaymentBinding b = host.fragment.getBinding();
        b.btnNum5.performClick();
        b.btnPay.performClick();
        dialog = ShadowDialog.getLatestDialog();
        request = issue("1234567890123");
        ActivityResult declined = VanAppStandIn.decline(request, "7001", "식별번호오류");
        shadowOf(host).receiveResult(request, declined.getResultCode(), declined.getData());
        PortalSession.idle();
        // Consumes the decline popup, so the next started activity read is the cancel request.
        shadowOf(host).getNextStartedActivity();   // its popup
        App.instance.isPopupShowing = false;

        // Cancelling the latest receipt and paying sends byTran 42 with the number of the approved
        // receipt, not the declined one.
        b.btnCancelLatest.performClick();
        PortalSession.idle();
        b.btnPay.performClick();
        Intent cancel = shadowOf(host).getNextStartedActivity();
        assertEquals("42", cancel.getStringExtra("byTran"));
        assertEquals("2208123456", cancel.getStringExtra("byIdno"));
    }
}
