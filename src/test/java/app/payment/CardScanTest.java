package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.CardScanActivity;
import app.sfin.sfinpay.activity.PopupActivity;

import camera.CardCameraStandIn;
import camera.TextRecognizerStandIn;
import permission.PermissionDialogStandIn;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The key-in form's card button asks for the camera, opens the scan screen, and what the
 * camera reads (CardCameraStandIn frames, TextRecognizerStandIn) fills the form through
 * PaymentResultHandler case 0; then the rules the scan rests on: the number and expiry patterns and
 * Luhn over successive frames, the 3-second wait for an expiry, closing without a result, and the
 * two popups of a denied camera permission (PaymentResultHandler case 1, PermissionCallback 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

    private final CardCameraStandIn camera = new CardCameraStandIn();
    private final PermissionDialogStandIn permissionDialog = new PermissionDialogStandIn();
    private PaymentHostActivity host;
    private BottomSheetDialog sheet;
    private Intent scanIntent;
    private ActivityController<CardScanActivity> scanScreen;
    private CardScanActivity scan;

    @Before
    public void openKeyInForm() {
        CardScanActivity.frameSource = camera;
        CardScanActivity.recognizerSource = TextRecognizerStandIn::new;
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        host.fragment.appendAmountDigit("15000");
        host.fragment.showPaymentForm();
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tab_handwritten).performClick();
    }

    @After
    public void putBackTheDevices() {
        CardScanActivity.frameSource = null;
        CardScanActivity.recognizerSource = null;
    }

    private EditText field(int id) {
        return sheet.findViewById(id);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the card button and answers the camera permission request it makes. */
    private void clickCardButton(boolean grant) {
        sheet.findViewById(R.id.btn_card_scan).performClick();
        Intent request = shadowOf(host).getNextStartedActivity();
        assertTrue(PermissionDialogStandIn.isRequest(request));
        assertEquals(Manifest.permission.CAMERA, PermissionDialogStandIn.permissions(request)[0]);
        permissionDialog.answer(host, request, grant);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scan screen with the camera granted. */
    private void openScan() {
        clickCardButton(true);
        scanIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(CardScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        scanScreen = Robolectric.buildActivity(CardScanActivity.class, scanIntent).setup();
        scan = scanScreen.get();
    }

    private void show(String... lines) {
        assertTrue(camera.show(lines));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return scan.binding.statusText.getText().toString();
    }

    /** Hands the finished scan screen's result to the payment screen, as the system does. */
    private void returnToForm() {
        assertTrue(scan.isFinishing());
        scanScreen.pause().stop().destroy();
        shadowOf(host).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent popup() {
        Intent popup = shadowOf(host).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        return popup;
    }

    @Test
    public void scannedCardFillsTheKeyInForm() {
        openScan();
        show("HYUNDAI CARD", "4111 1111 1111 1111");
        assertEquals("카드번호 인식 완료 · 유효기간 확인 중", status());
        show("VALID THRU 12/28", "HONG GILDONG");
        assertEquals("인식 완료", status());
        assertEquals(View.VISIBLE, scan.binding.successBadge.getVisibility());
        assertFalse(scan.isFinishing());
        idle(450);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        returnToForm();

        assertEquals("4111", field(R.id.et_card_1).getText().toString());
        assertEquals("1111", field(R.id.et_card_2).getText().toString());
        assertEquals("1111", field(R.id.et_card_3).getText().toString());
        assertEquals("1111", field(R.id.et_card_4).getText().toString());
        assertEquals("12", field(R.id.et_expiry_month).getText().toString());
        assertEquals("28", field(R.id.et_expiry_year).getText().toString());
        // The first empty of birth date and card password gets the focus.
        assertTrue(field(R.id.et_birth_biz).hasFocus());
    }

    @Test
    public void onlyALuhnValidNumberAndAValidMonthAreReadAndTheFirstOnesStay() {
        openScan();
        // A number failing Luhn, a 17-digit run and months 13 and 00 are not read.
        show("4111 1111 1111 1112", "41111111111111111", "13/28 00/29");
        assertNull(scan.cardNumber);
        assertNull(scan.expiry);
        assertEquals(scan.getString(R.string.activity_card_scan_status_text), status());
        // Every number of a frame is tried in order; the first valid one is kept.
        show("4111-1111-1111-1112", "4012-8888-8888-1881");
        assertEquals("4012888888881881", scan.cardNumber);
        // A later frame's number does not replace it; the first expiry of a frame is read.
        show("5555555555554444", "12/28 01/30");
        idle(450);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("4012888888881881", result.getStringExtra("extra_card_number"));
        assertEquals("12", result.getStringExtra("extra_expiry_month"));
        assertEquals("28", result.getStringExtra("extra_expiry_year"));
    }

    @Test
    public void aNumberWithoutExpiryEndsAfterThreeSecondsAndTheTypedExpiryStays() throws InterruptedException {
        field(R.id.et_expiry_month).setText("03");
        field(R.id.et_expiry_year).setText("27");
        openScan();
        show("5555 5555 5555 4444");
        show();
        assertFalse(scan.completed);
        // The wait is timed by the wall clock (System.currentTimeMillis), which the looper's clock does not move.
        Thread.sleep(3000);
        show();
        assertTrue(scan.completed);
        idle(450);
        assertNull(shadowOf(scan).getResultIntent().getStringExtra("extra_expiry_month"));
        returnToForm();

        assertEquals("5555", field(R.id.et_card_1).getText().toString());
        assertEquals("4444", field(R.id.et_card_4).getText().toString());
        assertEquals("03", field(R.id.et_expiry_month).getText().toString());
        assertEquals("27", field(R.id.et_expiry_year).getText().toString());
    }

    @Test
    public void closingTheScanReturnsWithoutAResult() {
        openScan();
        show("4111 1111 1111 1111");
        scan.binding.topImage.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        returnToForm();
        assertEquals("", field(R.id.et_card_1).getText().toString());
        assertFalse(camera.show("12/28"));
    }

    @Test
    public void aDeniedCameraShowsWhyThenPointsToTheSettings() {
        clickCardButton(false);
        Intent popup = popup();
        assertEquals("카드 인식 기능을 쓰려면 카메라 권한이 필요합니다.", popup.getStringExtra("msg"));
        shadowOf(host).receiveResult(popup, Activity.RESULT_OK, null);

        // Denied again, the system stops asking: the popup sends the user to the app's settings.
        clickCardButton(false);
        popup = popup();
        assertEquals("카메라 권한이 꺼져 있어 카드 인식 기능을 쓸 수 없습니다.\n설정에서 카메라 권한을 허용해 주세요.", popup.getStringExtra("msg"));
        assertTrue(popup.getBooleanExtra("cancel", false));
        shadowOf(host).receiveResult(popup, Activity.RESULT_OK, null);
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
        assertNull(host.fragment.timerJob);
    }
}
