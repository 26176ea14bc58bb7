package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.ApiSuccess;
import api.PortalApi;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.common.network.dto.KeyInPaymentData;
import app.sfin.common.network.dto.KeyInPaymentRequest;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J17 and J19 through the payment tab's portal requests, as franchise user shop01 of the stand-in
 * server: an SMS payment request is sent and recorded as pending; the latest payment is cancelled
 * (and a second cancel finds it already cancelled); the cancel is refused when the cancelled amount
 * isn't the stored one; the merchant app is the user's available one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {

    @BeforeClass
    public static void startServer() {
        PortalSession.start();
    }

    private PaymentHostActivity host;
    private PaymentFragment fragment;

    @Before
    public void signIn() throws Exception {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
        PortalSession.signIn("shop01", "Sfin1234!");
    }

    private String nextPopupMessage() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        // The popup is taken as answered, so the next one can open.
        App.instance.isPopupShowing = false;
        return intent.getStringExtra("msg");
    }

    /** An approved key-in payment of the stand-in, stored for "직전 취소" as the key-in flow stores it. */
    private String approvedKeyIn(int appId, long amount) throws Exception {
        KeyInPaymentRequest request = new KeyInPaymentRequest("MOB-KEYIN-" + UUID.randomUUID(), appId, null, null, amount, 0L, "KRW",
                "홍길동", "01012345678", null, "4111111111111111", "2912", "800101", "12", 0);
        Object reply = PortalSession.await((scope, c) ->
                PortalApi.INSTANCE.keyInPayment(request, fragment.generateRequestKey("keyin"), c));
        KeyInPaymentData data = (KeyInPaymentData) ((ApiSuccess) reply).value;
        assertEquals("APPROVED", data.getStatus());
        App.prefs.edit().putInt("cancelamt", (int) amount).putString("canceltype", "ADMIN_KEYIN").apply();
        return data.getPaymentId();
    }

    private int merchantApp(String useCase, Integer merchantId) throws Exception {
        Object appId = PortalSession.await((scope, c) ->
                PaymentRequests.selectMerchantAppId(fragment, useCase, merchantId, c));
        return appId == null ? -1 : (Integer) appId;
    }

    private void cancel(int appId, String paymentId) throws Exception {
        PortalSession.await((scope, c) -> new CancelPaymentRequester(appId, paymentId, fragment).run(c));
    }

    @Test
    public void smsRequestIsSentAndRecordedAsPending() throws Exception {
        fragment.appendAmountDigit("15000");
        PortalSession.await((scope, c) ->
                SmsPaymentRequestFlowKt.smsPaymentRequestFlow(fragment, 15000L, "홍길동", "01012345678", c));
        assertEquals("SMS 결제 요청을 보냈습니다.\n고객이 결제하면 결제 내역에 반영됩니다.", nextPopupMessage());
        assertEquals("", fragment.amountDigits);
        assertNull(fragment.pendingRequestKey);
        assertEquals(Integer.valueOf(7), fragment.selectedMerchantAppId);
        List<PaymentRecord> records = PaymentHistoryStore.INSTANCE.loadRecords();
        PaymentRecord record = records.get(records.size() - 1);
        assertEquals("ADMIN_SMS", record.getTranDiv());
        assertEquals("PENDING", record.getStatus());
        assertEquals(15000L, record.getSupplyAmount());
        assertTrue(record.getRequestKey().length() > 0);
    }

    @Test
    public void latestPaymentIsCancelledOnceThenFoundCancelled() throws Exception {
        int appId = merchantApp(fragment.getKeyInApiType(), null);
        String paymentId = approvedKeyIn(appId, 23000L);
        cancel(appId, paymentId);
        assertEquals("결제가 취소되었습니다.\n취소금액: 23,000원", nextPopupMessage());
        assertEquals("", App.prefs.getString("canceltype", ""));

        App.prefs.edit().putInt("cancelamt", 23000).apply();
        cancel(appId, paymentId);
        assertEquals("이미 취소된 거래입니다.", nextPopupMessage());
    }

    @Test
    public void cancelOfAnotherAmountIsNotTakenAsDone() throws Exception {
        int appId = merchantApp(fragment.getKeyInApiType(), null);
        String paymentId = approvedKeyIn(appId, 8000L);
        App.prefs.edit().putInt("cancelamt", 9000).apply();
        cancel(appId, paymentId);
        String message = nextPopupMessage();
        assertTrue(message, message.startsWith("취소 처리 결과를 확인해주세요. (상태: "));
        assertEquals("ADMIN_KEYIN", App.prefs.getString("canceltype", ""));
    }

    @Test
    public void merchantAppIsTheUsersAvailableOne() throws Exception {
        assertEquals(7, merchantApp("KEY_IN", null));
        assertEquals(-1, merchantApp("KEY_IN", 999));
    }
}
