package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.ApiSuccess;
import api.PortalApi;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.common.network.dto.PaymentRequestData;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;
import app.task.SyncTaskLambda;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/**
 * From the payment form as shop01: an SMS request shows the privacy policy loaded from
 * the stand-in and is recorded as pending (its reconcile once paid: PaymentReconcileTest); tapping
 * 취소 while the SMS is being sent revokes the request at the stand-in, and a payment that beats the
 * revoke leads to the complete screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPaymentRequestTest {

    private static PortalServer server;

    @BeforeClass
    public static void startServer() {
        server = PortalSession.start();
    }

    private PaymentHostActivity host;
    private PaymentFragment fragment;

    @Before
    public void signIn() {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
        // The reconcile runs only with a stored session, as after the login screen.
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
    }

    /** Types the amount and the customer in the SMS form and taps its pay button. */
    private void submit(String amount, String phone, String name) {
        fragment.appendAmountDigit(amount);
        fragment.showPaymentForm();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_sms_phone)).setText(phone);
        PortalSession.idle();
        ((EditText) form.findViewById(R.id.et_sms_name)).setText(name);
        form.findViewById(R.id.btn_submit).performClick();
    }

    /** Lets the request run (its polls wait on the main looper's clock) until a popup opens. */
    private Intent nextPopup() {
        PortalSession.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        App.instance.isPopupShowing = false;
        return intent;
    }

    private static PaymentRecord record(String requestKey) {
        for (PaymentRecord r : PaymentHistoryStore.INSTANCE.loadRecords()) if (requestKey.equals(r.getRequestKey())) return r;
        return null;
    }

    private static String requestStatus(String requestKey) {
        Object reply = PortalSession.await((scope, c) -> PortalApi.INSTANCE.getPaymentRequest(requestKey, c));
        return ((PaymentRequestData) ((ApiSuccess<?>) reply).value).getRequestStatus();
    }

    /** The "SMS 발송 중" dialog once the stand-in has made the request (its SMS not yet sent). */
    private AlertDialog sendingDialog() {
        App.prefs.edit().putBoolean("smsPrivacyPopupDismissed", true).apply();
        submit("16000", "01012345678", "홍길동");
        PortalSession.waitUntil("the request", () -> fragment.pendingRequestKey != null);
        AlertDialog sending = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        assertEquals("SMS 발송 중입니다...\n잠시만 기다려주세요.", ((TextView) sending.findViewById(android.R.id.message)).getText().toString());
        return sending;
    }

    @Test
    public void smsRequestIsSentAndRecordedAsPending() {
        submit("18000", "01012345678", "홍길동");
        Dialog privacy = ShadowDialog.getLatestDialog();
        LinearLayout policy = privacy.findViewById(R.id.ll_privacy_content);
        PortalSession.waitUntil("the privacy policy", () -> policy.getChildCount() > 0);
        boolean hasArticle = false;
        for (int i = 0; i < policy.getChildCount(); i++) {
            if (policy.getChildAt(i) instanceof TextView t && t.getText().toString().equals("제1조 수집하는 개인정보")) hasArticle = true;
        }
        assertTrue(hasArticle);
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertFalse(App.prefs.getBoolean("smsPrivacyPopupDismissed", false));

        assertEquals("SMS 결제 요청을 보냈습니다.\n고객이 결제하면 결제 내역에 반영됩니다.", nextPopup().getStringExtra("msg"));
        PaymentRecord pending = PaymentHistoryStore.INSTANCE.loadPendingRecords().get(0);
        assertEquals(18000L, pending.getSupplyAmount());
        assertEquals("ADMIN_SMS", pending.getTranDiv());
        assertTrue(pending.getRequestKey().length() > 0);
        // The typed amount is cleared and no request is left open.
        assertEquals("", fragment.amountDigits);
        assertEquals(null, fragment.pendingRequestKey);
    }

    @Test
    public void cancelWhileSendingRevokesTheRequest() {
        AlertDialog sending = sendingDialog();
        String key = fragment.pendingRequestKey;
        sending.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("SMS 결제 요청을 취소했습니다.", nextPopup().getStringExtra("msg"));
        assertEquals("REVOKED", requestStatus(key));
        // The stopped request leaves no pending record behind.
        assertEquals(null, record(key));
    }

    @Test
    public void paymentThatBeatsTheRevokeOpensTheCompleteScreen() {
        AlertDialog sending = sendingDialog();
        server.payPaymentRequest(fragment.pendingRequestKey);
        sending.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent popup = nextPopup();
        assertEquals("취소 요청 중 결제가 먼저 완료되었습니다. 결제완료 화면으로 이동합니다.", popup.getStringExtra("msg"));

        shadowOf(host).receiveResult(popup, Activity.RESULT_OK, null);
        PortalSession.idle();
        PaymentCompleteFragment complete = (PaymentCompleteFragment) host.getSupportFragmentManager().findFragmentByTag("payment_complete");
        assertNotNull(complete);
        assertEquals("16,000", complete.binding.amount.getText().toString());
        assertEquals("ADMIN_SMS", App.prefs.getString("canceltype", ""));
        assertEquals(16000, App.prefs.getInt("cancelamt", 0));
    }
}
