/*
 * Drives the payment form's submit button in Robolectric. Each test opens the bottom-sheet form
 * for 15,000 as a signed-in merchant, types into its fields, presses submit and reads the message
 * of the popup activity that a failed check starts. The key-in test corrects one field at a time,
 * so each popup proves which check comes next, and it ends with a valid form that closes the
 * sheet. The SMS test walks the phone and name checks. It then follows a valid request to the
 * privacy notice, whose "don't show again" button writes both preferences asserted at the end.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Key-in and SMS payment through the form's pay button (PaymentSubmitClickListener) as shop01: each key-in
 * field is checked in the code's order with its message, and a valid form closes (the approval:
 * KeyInPaymentTest); the SMS tab checks the phone and name, and the privacy notice's "don't show
 * again" is kept (the request: SmsPaymentRequestTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormSubmitTest {

    /**
     * Runs once for the class: it starts a server and sets the sfin.server property, so each
     * sign-in in openForm reaches that server.
     */
    @BeforeClass
    public static void startServer() {
        PortalSession.start();
    }

    private PaymentHostActivity host;
    private PaymentFragment fragment;
    private BottomSheetDialog sheet;

    @Before
    public void openForm() throws Exception {
        // setup() runs the host through its lifecycle, and its onCreate commits the fragment with
        // commitNow, so host.fragment already has its view here.
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
        // signIn keeps the access token in AuthStore, so any request the form sends carries this
        // user.
        PortalSession.signIn("shop01", "Sfin1234!");
        // One call appends the whole string, giving an amount of 15,000 for every check below.
        fragment.appendAmountDigit("15000");
        fragment.showPaymentForm();
        // The form must be the newest dialog here; the cast throws if showPaymentForm opened
        // something else last.
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private void type(int id, String text) {
        ((EditText) sheet.findViewById(id)).setText(text);
    }

    /**
     * Each call expects exactly one new popup: without a started PopupActivity intent it fails at
     * assertNotNull.
     */
    private String submit() {
        sheet.findViewById(R.id.btn_submit).performClick();
        // Lets posted work on the main looper run, so the popup intent is recorded before it is
        // read.
        PortalSession.idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        // Marking the popup as answered lets the next submit start another one.
        App.instance.isPopupShowing = false;
        return intent.getStringExtra("msg");
    }

    @Test
    public void keyInFieldsAreCheckedInOrder() {
        // The form opens on the SMS panel, as the second test shows, so the key-in tab is chosen
        // first.
        sheet.findViewById(R.id.tab_handwritten).performClick();
        type(R.id.et_card_1, "4111");
        type(R.id.et_card_2, "1111");
        // With the third group at three digits, the card-number message comes first even though
        // every other field is empty, so the card number is checked before the expiry.
        type(R.id.et_card_3, "111");
        assertEquals("카드 번호를 확인해주세요", submit());
        type(R.id.et_card_3, "1111");
        type(R.id.et_card_4, "1111");
        // A one-digit month fails the expiry check once all four card groups hold four digits.
        type(R.id.et_expiry_month, "1");
        assertEquals("유효기간을 확인해주세요", submit());
        type(R.id.et_expiry_month, "12");
        type(R.id.et_expiry_year, "29");
        // Five digits fail the birth-date check, which the six-digit value below passes.
        type(R.id.et_birth_biz, "80010");
        assertEquals("생년월일을 확인해주세요", submit());
        // The business toggle clears the shared field, so it is retyped; nine digits fail the
        // business-number check.
        sheet.findViewById(R.id.tv_id_business).performClick();
        type(R.id.et_birth_biz, "123456789");
        assertEquals("사업자번호를 확인해주세요", submit());
        // Toggling back clears the field again, so the six-digit date is typed anew and the
        // password check comes next.
        sheet.findViewById(R.id.tv_id_birth).performClick();
        type(R.id.et_birth_biz, "800101");
        assertEquals("비밀번호를 확인해주세요", submit());
        // Two digits are typed straight into the password field here, not through the PIN pad.
        type(R.id.et_card_password, "12");
        assertEquals("고객 이름을 입력해주세요", submit());
        type(R.id.et_customer_name, "홍길동");
        assertEquals("고객 휴대폰 번호를 입력해주세요", submit());
        // Nine digits fail the phone check, which the eleven-digit value below passes.
        type(R.id.et_customer_phone, "010-123-456");
        assertEquals("고객 휴대폰 번호를 확인해주세요", submit());
        // A failed check never closes the sheet.
        assertTrue(sheet.isShowing());

        type(R.id.et_customer_phone, "010-1234-5678");
        // A valid form starts no popup, so submit() is not used here: it would fail at
        // assertNotNull.
        sheet.findViewById(R.id.btn_submit).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void smsFieldsAreCheckedBeforeThePrivacyNotice() {
        // With nothing typed, the SMS tab checks the phone first.
        assertEquals("휴대폰 번호를 입력해주세요", submit());
        // Idling lets the phone field's posted formatting run before submit, as it does in
        // PaymentFragmentTest.
        type(R.id.et_sms_phone, "010123456");
        PortalSession.idle();
        assertEquals("휴대폰 번호를 확인해주세요", submit());
        type(R.id.et_sms_phone, "01012345678");
        PortalSession.idle();
        // An eleven-digit phone fills the name from its last digits, so the name is cleared by
        // hand to reach the name check.
        type(R.id.et_sms_name, "");
        assertEquals("고객 이름을 입력해주세요", submit());
        type(R.id.et_sms_name, "홍길동");

        // A valid SMS form opens a second dialog, the privacy notice, instead of a popup.
        sheet.findViewById(R.id.btn_submit).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy != sheet && privacy.isShowing());
        // The button saves the dismissed flag, and the request goes on, keeping the phone among
        // the recent ones.
        privacy.findViewById(R.id.btn_dont_show_again).performClick();
        assertTrue(App.prefs.getBoolean("smsPrivacyPopupDismissed", false));
        // The phone is stored as bare digits, without the hyphens that formatting shows in the
        // field.
        assertEquals("01012345678", App.prefs.getString("recentSmsPhones", ""));
    }
}
