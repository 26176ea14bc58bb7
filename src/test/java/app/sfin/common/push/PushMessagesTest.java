package app.sfin.common.push;

import static app.payment.PortalSession.record;
import static app.payment.PortalSession.smsRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import api.ApiSuccess;
import api.PortalApi;
import app.payment.PaymentHostActivity;
import app.payment.PortalSession;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.common.network.dto.PaymentRequestData;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.application.App;
import com.google.firebase.messaging.RemoteMessage;
import pushsync.PushEventStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Against the stand-in, with the test playing the push service: the device registers at login
 * and its new token reaches the portal; a payment message reconciles the pending SMS request and
 * notifies the approval (only for what was pending before it); then the event-key screening of a
 * cancel event. (Revoking at logout: SettingsScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    private SfinMessagingService service;

    @Before
    public void start() {
        PaymentHistoryStore.INSTANCE.writeRecords(new ArrayList<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.setupService(SfinMessagingService.class);
    }

    @After
    public void signOut() {
        PortalSession.logOut();
    }

    private static RemoteMessage message(String... pairs) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("push@fcm.googleapis.com");
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addData(pairs[i], pairs[i + 1]);
        }
        return builder.build();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void deviceRegistersAtLoginAndItsNewTokenReachesThePortal() {
        PortalSession.logOut();
        PortalSession.storeFcmToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.idInput.setText("shop01");
        login.binding.passwordInput.setText("Sfin1234!");
        login.binding.loginButton.performClick();
        PortalSession.idleUntil(() -> App.prefs.getString("pushDeviceKey", null) != null);
        String deviceKey = App.prefs.getString("pushDeviceKey", null);
        assertNotNull(deviceKey);
        assertEquals("ACTIVE", portal.get().pushDevice(deviceKey)[0]);
        assertEquals("fcm-test", portal.get().pushDevice(deviceKey)[1]);

        // Firebase hands a new token: the session refresh carries it to the registered device.
        service.onNewToken("fcm-renewed");
        assertEquals("fcm-renewed", App.prefs.getString("fcmToken", null));
        PortalSession.idleUntil(() -> "fcm-renewed".equals(portal.get().pushDevice(deviceKey)[1]));
        assertEquals("fcm-renewed", portal.get().pushDevice(deviceKey)[1]);
    }

    @Test
    public void paymentMessageReconcilesThePendingRequestAndNotifiesItsApproval() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        PaymentHostActivity host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        String first = smsRequest(host, 15000L, "홍길동");
        portal.get().payPaymentRequest(first);
        service.onMessageReceived(message("type", "PAYMENT_COMPLETED", "requestKey", first));

        PaymentRecord paid = record(first);
        assertEquals(PaymentRecord.STATUS_COMPLETED, paid.getStatus());
        assertEquals(8, paid.getAuthNo().length());
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("SMS 결제 승인", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("홍길동 · 15,000원", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("payment_result", shown.getChannelId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("app.sfin.sfinpay.activity.MainActivity", tap.getComponent().getClassName());

        // The user dismissed it. The next message settles a second request: only that one, pending
        // before the message, is notified, not the one approved earlier.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        String second = smsRequest(host, 7000L, "");
        portal.get().payPaymentRequest(second);
        service.onMessageReceived(message("type", "PAYMENT_COMPLETED", "requestKey", second));
        assertEquals(1, notifications().size());
        assertEquals("7,000원", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelEventFlipsTheRecordOnceScreenedByItsEventKey() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        PaymentHostActivity host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        String key = smsRequest(host, 9000L, "이영희");
        portal.get().payPaymentRequest(key);
        service.onMessageReceived(message("type", "PAYMENT_COMPLETED", "requestKey", key));
        String paymentId = record(key).getPaymentId();
        PaymentRequestData request = (PaymentRequestData) ((ApiSuccess<?>) PortalSession.await((scope, c) ->
                PortalApi.INSTANCE.getPaymentRequest(key, c))).value;
        String transactionId = request.getPayment().getTransactionId();

        // The lookup fails (no such transaction): the key is not kept, so a redelivery looks again.
        service.onMessageReceived(message("eventType", "PAYMENT_CANCELED", "eventKey", "EV-0",
                "paymentId", paymentId, "transactionId", "T-none"));
        assertFalse(PushEventStore.loadKeys().contains("EV-0"));
        // Not cancelled at the portal yet: the record stays, the key is kept.
        service.onMessageReceived(message("eventType", "PAYMENT_CANCELED", "eventKey", "EV-1",
                "paymentId", paymentId, "transactionId", transactionId));
        assertFalse(record(key).isCancelled());
        assertEquals(List.of("EV-1"), PushEventStore.loadKeys());

        // The merchant cancels it with "직전 취소" on the payment tab.
        host.fragment.getBinding().btnCancelLatest.performClick();
        assertEquals(View.VISIBLE, host.fragment.getBinding().fragmentCancel.getVisibility());
        host.fragment.getBinding().btnPay.performClick();
        Intent[] popup = new Intent[1];
        // The SMS request's own notice may still wait in the queue ahead of the cancel's answer.
        PortalSession.waitUntil("the cancel's answer", () -> (popup[0] = shadowOf(host).getNextStartedActivity()) != null
                && !popup[0].getStringExtra("msg").startsWith("SMS 결제 요청을 보냈습니다."));
        assertEquals("결제가 취소되었습니다.\n취소금액: 9,000원", popup[0].getStringExtra("msg"));

        // A redelivered EV-1 is screened out; a new event flips the record.
        service.onMessageReceived(message("eventType", "PAYMENT_CANCELED", "eventKey", "EV-1",
                "paymentId", paymentId, "transactionId", transactionId));
        assertFalse(record(key).isCancelled());
        service.onMessageReceived(message("eventType", "PAYMENT_CANCELED", "eventKey", "EV-2",
                "paymentId", paymentId, "transactionId", transactionId));
        assertTrue(record(key).isCancelled());
        assertEquals("", record(key).getCancelAuthNo());
        assertEquals("취소됨", record(key).getStatusLabel());
        assertEquals(List.of("EV-1", "EV-2"), PushEventStore.loadKeys());
    }
}
