/*
 * Checks the cancel-latest rule against a real server call. Each test builds a host, signs in and
 * picks the merchant app id for key-in. It then gets a key-in payment approved and stores its
 * amount and type in the preferences "직전 취소" reads. A CancelPaymentRequester then cancels that
 * payment while the stored amount says otherwise. The test expects a popup asking to check the
 * result, and the stored cancel type left in place, so the cancel is not taken as done. Suspend
 * API calls run to their end through PortalSession.await.
 */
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
 * The cancel-latest rule through the payment tab's cancel request, as franchise user shop01 of the stand-in
 * server: a cancel whose cancelled amount isn't the stored one is not taken as done. (The SMS
 * request: SmsPaymentRequestTest; the cancel itself: CancelLatestTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {

    /**
     * Starts the server before any sign-in and points the clients at it.
     */
    @BeforeClass
    public static void startServer() {
        PortalSession.start();
    }

    private PaymentHostActivity host;
    private PaymentFragment fragment;

    @Before
    public void signIn() throws Exception {
        // A fresh host per test gives the requests a fragment that is attached to an activity.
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
        // A random order id keeps each approval distinct. The card number, expiry, birth date and
        // two password digits are fixed test values.
        KeyInPaymentRequest request = new KeyInPaymentRequest("MOB-KEYIN-" + UUID.randomUUID(), appId, null, null, amount, 0L, "KRW",
                "홍길동", "01012345678", null, "4111111111111111", "2912", "800101", "12", 0);
        // await blocks this thread until the suspend call returns; the cast to ApiSuccess throws
        // if the server answers with anything else.
        Object reply = PortalSession.await((scope, c) ->
                PortalApi.INSTANCE.keyInPayment(request, fragment.generateRequestKey("keyin"), c));
        KeyInPaymentData data = (KeyInPaymentData) ((ApiSuccess) reply).value;
        assertEquals("APPROVED", data.getStatus());
        // Stores the amount and type as the key-in flow does, so the cancel has an approval to
        // compare against.
        App.prefs.edit().putInt("cancelamt", (int) amount).putString("canceltype", "ADMIN_KEYIN").apply();
        return data.getPaymentId();
    }

    private int merchantApp(String useCase, Integer merchantId) throws Exception {
        Object appId = PortalSession.await((scope, c) ->
                PaymentRequests.selectMerchantAppId(fragment, useCase, merchantId, c));
        // A null answer becomes -1 rather than a null unboxing.
        return appId == null ? -1 : (Integer) appId;
    }

    private void cancel(int appId, String paymentId) throws Exception {
        PortalSession.await((scope, c) -> new CancelPaymentRequester(appId, paymentId, fragment).run(c));
    }

    @Test
    public void cancelOfAnotherAmountIsNotTakenAsDone() throws Exception {
        // The key-in API type selects which of the merchant's app ids the payment and the cancel
        // use.
        int appId = merchantApp(fragment.getKeyInApiType(), null);
        String paymentId = approvedKeyIn(appId, 8000L);
        // Overwrites the stored amount with 9,000, so it no longer matches the 8,000 the server
        // cancels.
        App.prefs.edit().putInt("cancelamt", 9000).apply();
        cancel(appId, paymentId);
        String message = nextPopupMessage();
        // The message doubles as the failure text, so a mismatch shows what the popup actually
        // said.
        assertTrue(message, message.startsWith("취소 처리 결과를 확인해주세요. (상태: "));
        // The stored cancel type is kept, so the approval is not cleared as if the cancel had been
        // done.
        assertEquals("ADMIN_KEYIN", App.prefs.getString("canceltype", ""));
    }
}
