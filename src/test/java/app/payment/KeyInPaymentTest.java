package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A valid key-in payment is approved by the stand-in server as shop01 and the complete
 * screen shows the amount, approval number and card; the approval is kept for "직전 취소"; a declined
 * card and a card that stays pending until asked again end as the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyInPaymentTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; each test signs in again on a newly built host.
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

    private void pay(String card, long amount, int installMonths) throws Exception {
        // Typed as keypad digits, so the test can check that amountDigits is cleared after
        // approval.
        fragment.appendAmountDigit(String.valueOf(amount));
        PortalSession.await((scope, c) ->
                KeyInPaymentFlowKt.keyInPaymentFlow(fragment, amount, "홍길동", "01012345678", card, "2912", "800101", "12", installMonths, c));
        PortalSession.idle();
    }

    private String nextPopupMessage() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        // A failure must reach the user as a PopupActivity whose "msg" extra holds the text.
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("msg");
    }

    @Test
    public void approvedKeyInShowsTheCompleteScreen() throws Exception {
        // 60,000 won on 3 instalment months is expected to be approved.
        pay("4111111111111111", 60000L, 3);
        PaymentCompleteFragment complete = (PaymentCompleteFragment) host.getSupportFragmentManager().findFragmentByTag("payment_complete");
        assertNotNull(complete);
        assertEquals("승인되었습니다", complete.binding.status.getText().toString());
        assertEquals("60,000", complete.binding.amount.getText().toString());
        // The approval number is read back from prefs. It must be non-empty and appear in the
        // subtitle after the months.
        String approval = App.prefs.getString("cancelauthno", "");
        assertTrue(approval.length() > 0);
        assertEquals("3개월 · 승인 " + approval, complete.binding.subtitle.getText().toString());
        // The card is masked in the print text with the first six and last four digits left.
        assertTrue(complete.printText, complete.printText.contains("카드번호 411111******1111"));
        assertEquals(View.GONE, complete.binding.print.getVisibility());
        // Kept for "직전 취소", and the typed amount is cleared.
        assertEquals("ADMIN_KEYIN", App.prefs.getString("canceltype", ""));
        assertEquals(60000, App.prefs.getInt("cancelamt", 0));
        assertEquals("03", App.prefs.getString("cancelinstall", ""));
        assertEquals("411111******1111", App.prefs.getString("cancelcardno", ""));
        assertTrue(PaymentFragment.isWithinCancelTime());
        assertEquals("", fragment.amountDigits);
    }

    @Test
    public void declinedCardShowsTheFailure() throws Exception {
        // This card is declined, and the server's detail is added in parentheses to the message.
        pay("4111111111110000", 12000L, 0);
        // The server's detail is shown when it sends one.
        assertEquals("카드사에서 승인을 거절했습니다. (한도 초과)", nextPopupMessage());
        // A declined payment leaves no cancel type stored.
        assertEquals("", App.prefs.getString("canceltype", ""));
    }

    @Test
    public void pendingCardIsAskedAgainAndApproved() throws Exception {
        // This card first stays pending, and the flow must ask again until it is approved and the
        // complete screen is shown.
        pay("4111111111119999", 12000L, 0);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));
    }
}
