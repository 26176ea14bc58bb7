/*
 * Covers the payment tab of the payment screen, mostly through PaymentHostActivity. The first
 * tests build an amount with the keypad or appendAmountDigit and then open or refuse the
 * bottom-sheet form. One test runs in the real MainActivity to see where the back press goes. The
 * rest open the form and check its helpers: swapping tab panels, limits on the birth and
 * business-number field, phone formatting that fills a default name, auto-advance between card
 * groups, and the PIN pad. The pad is a second bottom sheet whose digit keys are shuffled and
 * which closes after two digits. Dialogs are found through ShadowDialog.getLatestDialog, so the
 * order in which they open matters.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.databinding.FragmentPaymentBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment tab builds an amount and opens the SMS / key-in form; then the rules of its form
 * helpers: tab and id-type redraws, phone formatting with the name label, the PIN pad's shuffle and
 * two-digit entry, auto-advance, the cancel window and the amount split.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {

    /**
     * Starts a server once for the class and points every client at it through the sfin.server
     * property.
     */
    @BeforeClass
    public static void startServer() {
        PortalSession.start();
    }

    /**
     * Builds a fresh host and fragment for each test, so no amount or form carries over.
     */
    private PaymentFragment open() {
        PaymentHostActivity host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        return host.fragment;
    }

    /**
     * Fails at once if the newest dialog is not a bottom sheet, rather than failing later at a
     * cast.
     */
    private static BottomSheetDialog latestSheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog);
        return (BottomSheetDialog) dialog;
    }

    @Test
    public void amountTypedOpensTheSmsForm() {
        PaymentFragment fragment = open();
        // Here "00" appends two zeros, so 1, 2, 00 and 0 give the digits "12000", shown with a
        // thousands separator.
        fragment.appendAmountDigit("1");
        fragment.appendAmountDigit("2");
        fragment.appendAmountDigit("00");
        fragment.appendAmountDigit("0");
        assertEquals("12,000", fragment.getBinding().tvAmount.getText().toString());
        // The detail splits out a tax-inclusive supply value: 12,000 / 1.1 = 10,909.09, shown as
        // 10,909, and the tax is the remainder 12,000 − 10,909 = 1,091, so both parts add back to
        // 12,000.
        assertEquals("공급가액 10,909원 · 부가세 1,091원", fragment.getBinding().tvAmountDetail.getText().toString());
        assertEquals("12000", fragment.amountDigits);

        // Pay type 4 is the SMS/key-in tab, as PaymentKeypadTest's tab test shows.
        fragment.setPayType(4);
        fragment.getBinding().btnPay.performClick();
        BottomSheetDialog sheet = latestSheet();
        assertTrue(sheet.isShowing());
        // The form opens on the SMS element, with only its panel visible.
        assertEquals("sms", fragment.paymentInfo.element);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.sms_panel).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.handwritten_panel).getVisibility());
        // The status line repeats the amount in the same formatted form.
        assertEquals("SMS 결제 요청 · 결제금액 12,000원", ((TextView) sheet.findViewById(R.id.tv_form_status)).getText().toString());
    }

    /**
     * Runs in the real MainActivity, since going home on back belongs to the main screen. logIn
     * keeps the session through SessionStore, and logOut in the finally block drops it even when
     * an assertion fails.
     */
    @Test
    public void clearedAmountGoesHomeWithoutAsking() {
        PortalSession.logIn("shop01", "Sfin1234!");
        try {
            PaymentFragment fragment = PortalSession.openTab("payment");
            FragmentPaymentBinding b = fragment.getBinding();
            // The keypad buttons give 5, 00 and 0, so the amount is 5,000 before the form opens
            // and is dismissed.
            b.btnNum5.performClick();
            b.btnNum00.performClick();
            b.btnNum0.performClick();
            b.tabSmsKeyin.performClick();
            b.btnPay.performClick();
            latestSheet().dismiss();
            b.btnClear.performClick();
            assertEquals("0", b.tvAmount.getText().toString());

            MainActivity main = (MainActivity) fragment.requireActivity();
            // With the amount back at zero, the back press starts no confirmation popup and
            // switches straight to the home tab.
            main.getOnBackPressedDispatcher().onBackPressed();
            PortalSession.idle();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("home", main.currentTag);
        } finally {
            PortalSession.logOut();
        }
    }

    /**
     * Pay with no amount starts the popup activity with the amount-missing message instead of
     * opening a form.
     */
    @Test
    public void payWithoutAmountAsksForIt() {
        PaymentFragment fragment = open();
        fragment.getBinding().btnPay.performClick();
        Intent popup = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("결제 금액을 입력해주세요", popup.getStringExtra("msg"));
    }

    @Test
    public void handwrittenTabAndBusinessToggleRedrawTheForm() {
        PaymentFragment fragment = open();
        fragment.appendAmountDigit("5000");
        fragment.showPaymentForm();
        BottomSheetDialog sheet = latestSheet();
        // The key-in tab hides the SMS panel and shows the key-in panel along with the card-scan
        // button.
        sheet.findViewById(R.id.tab_handwritten).performClick();
        assertEquals("handwritten", fragment.paymentInfo.element);
        assertEquals(View.GONE, sheet.findViewById(R.id.sms_panel).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.handwritten_panel).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_card_scan).getVisibility());

        EditText birthBiz = sheet.findViewById(R.id.et_birth_biz);
        // In birth-date mode the field keeps only the first six of eleven digits.
        birthBiz.setText("12345678901");
        assertEquals("123456", birthBiz.getText().toString());
        // The business toggle relabels and clears the field and raises its limit to ten digits.
        sheet.findViewById(R.id.tv_id_business).performClick();
        assertEquals("사업자번호", ((TextView) sheet.findViewById(R.id.tv_id_label)).getText().toString());
        assertEquals("", birthBiz.getText().toString());
        birthBiz.setText("12345678901");
        assertEquals("1234567890", birthBiz.getText().toString());
    }

    @Test
    public void phoneIsFormattedAndLendsItsLastDigitsAsName() {
        PaymentFragment fragment = open();
        fragment.appendAmountDigit("5000");
        fragment.showPaymentForm();
        BottomSheetDialog sheet = latestSheet();
        EditText phone = sheet.findViewById(R.id.et_sms_phone);
        EditText name = sheet.findViewById(R.id.et_sms_name);
        // After idle, eleven digits are shown as 3-4-4. The name defaults to the last four digits
        // plus a suffix, the clear icon appears, and submit is activated.
        phone.setText("01012345678");
        PortalSession.idle();
        assertEquals("010-1234-5678", phone.getText().toString());
        assertEquals("5678님", name.getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_sms_phone_clear).getVisibility());
        assertTrue(sheet.findViewById(R.id.btn_submit).isActivated());

        // A name typed by hand is kept when the phone changes.
        name.setText("홍길동");
        // A name typed by hand survives a phone change, and ten digits are shown as 3-3-4.
        phone.setText("0101234567");
        PortalSession.idle();
        assertEquals("010-123-4567", phone.getText().toString());
        assertEquals("홍길동", name.getText().toString());

        // The clear icon empties the phone, which deactivates submit again.
        sheet.findViewById(R.id.iv_sms_phone_clear).performClick();
        PortalSession.idle();
        assertEquals("", phone.getText().toString());
        assertFalse(sheet.findViewById(R.id.btn_submit).isActivated());
    }

    @Test
    public void cardFieldsAdvanceWhenFull() {
        PaymentFragment fragment = open();
        fragment.showPaymentForm();
        BottomSheetDialog sheet = latestSheet();
        sheet.findViewById(R.id.tab_handwritten).performClick();
        EditText card1 = sheet.findViewById(R.id.et_card_1);
        EditText card2 = sheet.findViewById(R.id.et_card_2);
        // The first group needs focus: three digits keep it there, and the fourth moves it to the
        // second group.
        card1.requestFocus();
        card1.setText("123");
        assertTrue(card1.hasFocus());
        card1.setText("1234");
        assertTrue(card2.hasFocus());
    }

    @Test
    public void pinPadIsShuffledAndTakesTwoDigits() {
        PaymentFragment fragment = open();
        fragment.showPaymentForm();
        BottomSheetDialog form = latestSheet();
        form.findViewById(R.id.tab_handwritten).performClick();
        EditText password = form.findViewById(R.id.et_card_password);
        // Clicking the password field opens the PIN pad as a second bottom sheet over the form.
        password.performClick();
        BottomSheetDialog pad = latestSheet();
        assertTrue(pad != form && pad.isShowing());
        assertEquals("카드 비밀번호 앞 2자리", ((TextView) pad.findViewById(R.id.pin_title)).getText().toString());

        // The digits sit on ten positions, 0 to 8 and 10; positions 9 and 11 hold the reshuffle
        // and delete keys, checked below.
        int[] keyIds = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
                R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_10};
        // The ten digit keys carry each digit once.
        Set<String> labels = new HashSet<>();
        List<String> order = new ArrayList<>();
        for (int id : keyIds) {
            String label = ((TextView) pad.findViewById(id)).getText().toString();
            labels.add(label);
            order.add(label);
        }
        assertEquals(Set.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), labels);
        assertEquals("재배열", ((TextView) pad.findViewById(R.id.pin_key_9)).getText().toString());
        assertEquals("지우기", ((TextView) pad.findViewById(R.id.pin_key_11)).getText().toString());

        // Reshuffling until the order changes keeps the same ten digits.
        List<String> reshuffled = order;
        // A shuffle may give back the same order, so it retries up to five times before requiring
        // a change.
        for (int attempt = 0; attempt < 5 && reshuffled.equals(order); attempt++) {
            pad.findViewById(R.id.pin_key_9).performClick();
            reshuffled = new ArrayList<>();
            for (int id : keyIds) reshuffled.add(((TextView) pad.findViewById(id)).getText().toString());
        }
        assertTrue(!reshuffled.equals(order));

        // One digit, delete, then two digits: the pad closes and the field gets the two labels.
        TextView first = pad.findViewById(keyIds[0]);
        TextView second = pad.findViewById(keyIds[1]);
        LinearLayout dots = pad.findViewById(R.id.pin_dots);
        first.performClick();
        // The dots' content description counts the digits entered out of two; delete takes the
        // count back to zero.
        assertEquals("1자리 입력됨, 2자리 중", dots.getContentDescription().toString());
        pad.findViewById(R.id.pin_key_11).performClick();
        assertEquals("0자리 입력됨, 2자리 중", dots.getContentDescription().toString());
        String expected = first.getText().toString() + second.getText().toString();
        first.performClick();
        second.performClick();
        // The second digit closes the pad by itself, writes both labels in order, and moves focus
        // on.
        assertFalse(pad.isShowing());
        assertEquals(expected, password.getText().toString());
        // Expiry month is the first empty field after the password, so it takes the focus.
        assertTrue(form.findViewById(R.id.et_expiry_month).hasFocus());
    }
}
