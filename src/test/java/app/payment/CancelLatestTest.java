package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import api.ApiSuccess;
import api.PortalApi;
import app.sfin.common.network.dto.CancelLatestResultData;
import app.sfin.common.network.dto.HomeSalesData;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.activity.VanHistoryActivity;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.FragmentPaymentBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * As shop01 against the stand-in: "직전 취소" shows the latest key-in approval with its countdown,
 * and the pay button cancels it at the stand-in, whose sales drop by its amount; then the rules it
 * rests on: the cancel window (299 seconds for portal payments, a day for VAN ones, the countdown
 * running out), the mapping of the stand-in's refusals to messages, and the fully-cancelled check.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelLatestTest {

    @BeforeClass
    public static void startServer() {
        PortalSession.start();
    }

    private PaymentHostActivity host;
    private PaymentFragment fragment;
    private FragmentPaymentBinding b;

    @Before
    public void signIn() {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
        b = fragment.getBinding();
        PortalSession.signIn("shop01", "Sfin1234!");
    }

    private void payByKeyIn(String card, long amount) {
        PortalSession.await((scope, c) ->
                KeyInPaymentFlowKt.keyInPaymentFlow(fragment, amount, "홍길동", "01012345678", card, "2912", "800101", "12", 0, c));
        PortalSession.idle();
    }

    private double todaySales() {
        Object reply = PortalSession.await((scope, c) -> PortalApi.INSTANCE.getHomeSales(c));
        return ((HomeSalesData) ((ApiSuccess<?>) reply).value).getToday().getAmount();
    }

    private CancelPaymentFragment openCancelScreen() {
        b.btnCancelLatest.performClick();
        PortalSession.idle();
        CancelPaymentFragment cancel = (CancelPaymentFragment) host.getSupportFragmentManager().findFragmentByTag("cancel_payment");
        assertNotNull(cancel);
        assertEquals(View.VISIBLE, b.fragmentCancel.getVisibility());
        return cancel;
    }

    private static String timeLeft(CancelPaymentFragment cancel) {
        return cancel.binding.tvCancelTimeLimit.getText().toString();
    }

    /** Waits for the next popup (the cancel's answer comes back through the main looper); returns {title, message}. */
    private String[] nextPopup() {
        PortalSession.waitUntil("a popup", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        App.instance.isPopupShowing = false;
        return new String[] {intent.getStringExtra("title"), intent.getStringExtra("msg")};
    }

    /** Stores an approval of the type made minutesAgo minutes ago, as the payment flows store it. */
    private static void storeApproval(String type, long minutesAgo) {
        Date at = new Date(System.currentTimeMillis() - minutesAgo * 60_000L);
        App.prefs.edit().putString("canceltype", type).putString("cancelauthno", "12345678")
                .putString("canceldate", new SimpleDateFormat("yyMMdd", Locale.KOREA).format(at))
                .putString("canceltime", new SimpleDateFormat("HHmmss", Locale.KOREA).format(at))
                .putInt("cancelamt", 10000).putInt("cancelvat", 1000).putString("cancelinstall", "00").apply();
    }

    @Test
    public void latestPaymentShowsItsCountdownAndIsCancelledAtTheStandIn() {
        payByKeyIn("4111111111111111", 23000L);
        double before = todaySales();

        CancelPaymentFragment cancel = openCancelScreen();
        assertEquals("23,000원 취소", b.tvAmount.getText().toString());
        assertEquals("수기결제", cancel.binding.tvPaymentMethod.getText().toString());
        assertEquals("411111******1111", cancel.binding.tvPaymentCardno.getText().toString());
        assertEquals("일시불", cancel.binding.tvPaymentInstall.getText().toString());
        assertEquals(App.prefs.getString("cancelauthno", ""), cancel.binding.tvApprovalNumber.getText().toString());
        assertTrue(timeLeft(cancel), timeLeft(cancel).matches("취소 가능 시간 04:[45]\\d 남음"));
        // A minute later the countdown shows a minute less.
        PortalSession.idleFor(60_000);
        assertTrue(timeLeft(cancel), timeLeft(cancel).matches("취소 가능 시간 03:[45]\\d 남음"));
        // Its VAN history button opens the VAN history.
        cancel.binding.btnVanHistory.performClick();
        assertEquals(VanHistoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        b.btnPay.performClick();
        assertEquals("결제가 취소되었습니다.\n취소금액: 23,000원", nextPopup()[1]);
        assertEquals(before - 23000, todaySales(), 0.001);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("cancel_payment"));
        assertEquals("", App.prefs.getString("canceltype", ""));
    }

    @Test
    public void cancelWindowIs299SecondsForPortalPaymentsAndADayForVan() {
        storeApproval("ADMIN_KEYIN", 5);
        assertFalse(PaymentFragment.isWithinCancelTime());
        storeApproval("VANC", 24 * 60 + 1);
        assertFalse(PaymentFragment.isWithinCancelTime());
        App.prefs.edit().putString("canceldate", "261399").apply();
        assertFalse(PaymentFragment.isWithinCancelTime());

        // A VAN card approval of 22 hours ago: the countdown is shown in hours and minutes.
        storeApproval("VANC", 22 * 60);
        assertTrue(PaymentFragment.isWithinCancelTime());
        CancelPaymentFragment cancel = openCancelScreen();
        assertEquals("취소 가능 시간 1시간 59분 남음", timeLeft(cancel));
        assertEquals("카드", cancel.binding.tvPaymentMethod.getText().toString());
        assertEquals("11,000 원", cancel.binding.tvCancelAmount.getText().toString());
        b.tabSmsKeyin.performClick();
        PortalSession.idle();

        // A key-in approval of 4 minutes ago: when its countdown runs out, the screen closes with the notice.
        storeApproval("ADMIN_KEYIN", 4);
        cancel = openCancelScreen();
        assertTrue(timeLeft(cancel), timeLeft(cancel).matches("취소 가능 시간 00:[45]\\d 남음"));
        PortalSession.idleFor(60_000);
        assertEquals(host.getString(R.string.cancel_time_limit_exceeded), nextPopup()[1]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("cancel_payment"));
        assertEquals(View.GONE, b.fragmentCancel.getVisibility());
    }

    @Test
    public void refusalsAreShownAsTheirCodesSay() {
        // A payment made after the stored one: the stand-in refuses with its detail and the approval is kept.
        payByKeyIn("4111111111111111", 5000L);
        String older = App.prefs.getString("cancelpaymentid", "");
        payByKeyIn("4111111111112222", 6000L);
        App.prefs.edit().putString("cancelpaymentid", older).putInt("cancelamt", 5000).apply();
        openCancelScreen();
        b.btnPay.performClick();
        String[] popup = nextPopup();
        assertEquals("오류", popup[0]);
        assertEquals("마지막 결제가 바뀌었습니다. 결제 내역을 다시 확인해 주세요.", popup[1]);
        assertEquals("ADMIN_KEYIN", App.prefs.getString("canceltype", ""));

        // The card company's answer is lost: the user is told not to cancel again.
        payByKeyIn("4111111111118888", 7000L);
        b.btnPay.performClick();
        popup = nextPopup();
        assertEquals("취소 결과 미확인", popup[0]);
        assertEquals("취소 요청은 보냈지만 처리 결과를 확인하지 못했습니다.\n다시 취소하지 마시고 거래내역에서 상태를 확인해 주세요.", popup[1]);
        // Asked again, the stand-in finds it cancelled, and the approval is forgotten.
        b.btnPay.performClick();
        assertEquals("이미 취소된 거래입니다.", nextPopup()[1]);
        assertEquals("", App.prefs.getString("canceltype", ""));
    }

    @Test
    public void onlyACancelStatusWithNothingLeftIsFullyCancelled() {
        assertTrue(new CancelLatestResultData(7, "P1", "T1", "T2", "CANCELLED", 5000L, 0L, "KRW", null).isFullyCancelled());
        assertTrue(new CancelLatestResultData(7, "P1", "T1", "T2", "canceled", 5000L, 0L, "KRW", null).isFullyCancelled());
        assertTrue(new CancelLatestResultData(7, "P1", "T1", "T2", "VOIDED", 5000L, 0L, "KRW", null).isFullyCancelled());
        assertFalse(new CancelLatestResultData(7, "P1", "T1", "T2", "CANCELLED", 4000L, 1000L, "KRW", null).isFullyCancelled());
        assertFalse(new CancelLatestResultData(7, "P1", "T1", "T2", "CANCEL_REQUESTED", 5000L, 0L, "KRW", null).isFullyCancelled());
    }
}
