/*
 * Presses the payment tab's own buttons on a fresh PaymentHostActivity in each test and reads the
 * binding's views and the fragment's fields. It checks how digit keys build the amount and where
 * they stop, and that clear resets the amount, its detail line and amountDigits. It also checks
 * which pay type each tab sets, that the PG check overlay closes, and which notice "직전 취소" shows
 * for each state of the stored cancel preferences. Popups are read as started PopupActivity
 * intents, and each read frees the popup flag for the next one.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.FragmentPaymentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment keypad (PaymentButtonListener): keys build the amount (no leading zeros, nine digits
 * at most), CLR resets it, the tabs pick
 * the pay type, the PG check overlay closes, and "직전 취소" without a stored approval or past its
 * window shows the code's notice and goes back to the previous tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentKeypadTest {

    private PaymentHostActivity host;
    private PaymentFragment fragment;
    private FragmentPaymentBinding b;

    /**
     * Gives each test a new host, so keypad state never carries between tests.
     */
    private void open() {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
        b = fragment.getBinding();
    }

    private String nextPopupMessage() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the flag so a later popup in the same test can start.
        App.instance.isPopupShowing = false;
        return intent.getStringExtra("msg");
    }

    @Test
    public void keysBuildTheAmountAndClearResetsIt() {
        open();
        // Keys 1, 2, 00 and 5 give "12005", shown as 12,005.
        b.btnNum1.performClick();
        b.btnNum2.performClick();
        b.btnNum00.performClick();
        b.btnNum5.performClick();
        assertEquals("12,005", b.tvAmount.getText().toString());
        // Eight more keys would make thirteen digits, but only nine are kept: 6, 7, 8 and 9 give
        // 120056789, and 0, 3, 4 and 1 are dropped.
        b.btnNum6.performClick();
        b.btnNum7.performClick();
        b.btnNum8.performClick();
        b.btnNum9.performClick();
        b.btnNum0.performClick();
        b.btnNum3.performClick();
        b.btnNum4.performClick();
        b.btnNum1.performClick();
        assertEquals("120,056,789", b.tvAmount.getText().toString());
        assertEquals("120056789", fragment.amountDigits);
        // Clear also resets the detail line to "-" and empties the digit string.
        b.btnClear.performClick();
        assertEquals("0", b.tvAmount.getText().toString());
        assertEquals("-", b.tvAmountDetail.getText().toString());
        assertEquals("", fragment.amountDigits);
        // On an empty amount, 0 and 00 add no leading zeros, so the display stays "0".
        b.btnNum0.performClick();
        b.btnNum00.performClick();
        assertEquals("0", b.tvAmount.getText().toString());
    }

    @Test
    public void tabsPickThePayType() {
        open();
        // Each tab sets its pay type (SMS/key-in 4, cash receipt 3, easy pay 2, card 1) and is the
        // only one shown as selected.
        b.tabSmsKeyin.performClick();
        assertEquals(4, fragment.getPayType());
        assertEquals(true, b.tabSmsKeyin.isSelected());
        assertEquals(false, b.tabCard.isSelected());
        b.tabCashReceipt.performClick();
        assertEquals(3, fragment.getPayType());
        b.tabEasyPay.performClick();
        assertEquals(2, fragment.getPayType());
        b.tabCard.performClick();
        assertEquals(1, fragment.getPayType());
    }

    @Test
    public void pgCheckOverlayCloses() {
        open();
        // Both views are made visible first, so the close button's effect can be seen.
        b.pgCheck.mplView.setVisibility(View.VISIBLE);
        b.pgCheck.mplCard.setVisibility(View.VISIBLE);
        b.pgCheck.mplClose.performClick();
        assertEquals(View.GONE, b.pgCheck.mplView.getVisibility());
        assertEquals(View.GONE, b.pgCheck.mplCard.getVisibility());
    }

    @Test
    public void cancelLatestWithoutApprovalOrPastItsWindowShowsANotice() {
        open();
        // Starting from tab 4, "직전 취소" moves to pay type 5 and, with no stored approval, shows its
        // notice.
        b.tabSmsKeyin.performClick();
        b.btnCancelLatest.performClick();
        assertEquals(host.getString(R.string.no_history_the_previous_transaction), nextPopupMessage());
        assertEquals(5, fragment.getPayType());
        // Confirming the notice restores the tab that was active before it, here 4. The listener
        // is called directly, as the popup's confirm would call it.
        new NoticeConfirmListener(fragment).onConfirm();
        assertEquals(4, fragment.getPayType());

        // A key-in approval from yesterday is past its 299 seconds.
        App.prefs.edit().putString("canceltype", "ADMIN_KEYIN").putString("canceldate", "000101").putString("canceltime", "120000").apply();
        b.btnCancelLatest.performClick();
        assertEquals(host.getString(R.string.cancel_time_limit_exceeded), nextPopupMessage());
        // Only the type changes, and it selects the separate VAN time-limit notice.
        App.prefs.edit().putString("canceltype", "VANC").apply();
        b.btnCancelLatest.performClick();
        assertEquals(host.getString(R.string.cancel_time_limit_exceeded_van), nextPopupMessage());
        // No case here opens the cancel screen.
        assertEquals(View.GONE, b.fragmentCancel.getVisibility());
    }
}
