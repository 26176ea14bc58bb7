/*
 * Each test starts from a screen whose camera preview is already running, with CameraStandIn
 * shadowing the camera. It then feeds frames or clicks controls and lets PortalSession run the
 * main looper until the screen's state changes. Frames are built in memory as BufferedImages:
 * either a QR code drawn with ZXing's writer or a single flat colour. The screen's luminance field
 * tells a bright frame from a dark one, and its SCAN_TIMEOUT_MS constant lets a test idle through
 * exactly one scan window.
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.payment.PortalSession;

import camera.CameraStandIn;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The barcode screen decodes the code the camera stand-in (stubs/camera) sees and returns it;
 * manual entry refuses an empty number. Then the camera controls and the failed-scan layout: torch,
 * camera switch, the timeout and its torch hint for a dark picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraStandIn.class)
public class ScanScreenTest {
    /**
     * A freshly built screen for each test; tests read its binding and public fields directly.
     */
    private ActivityScan scan;

    @Before
    public void openScanScreen() {
        // The camera is installed and the CAMERA permission is granted before
        // buildActivity().setup() takes the screen through create, start and resume, so the screen
        // finds both in place when it starts.
        CameraStandIn.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan = Robolectric.buildActivity(ActivityScan.class).setup().get();
        // The decor view exists only after setup(), so the preview is attached here. The wait that
        // follows blocks until the barcode view reports an active preview, so every test begins
        // with frames flowing.
        CameraStandIn.showPreview(scan.getWindow().getDecorView());
        PortalSession.waitUntil("camera preview", () -> scan.binding.barcodeView.isPreviewActive());
    }

    /** A QR code as ZXing's writer draws it, 4 pixels a module, on white. */
    private static BufferedImage qrCode(String text) throws WriterException {
        // A width and height of 0 let the writer choose the smallest size for the text, quiet zone
        // included.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        BufferedImage image = new BufferedImage(matrix.getWidth() * 4, matrix.getHeight() * 4, BufferedImage.TYPE_INT_RGB);
        // Each module becomes a 4 by 4 pixel block through x / 4 and y / 4, so a 29-module matrix
        // gives a 116-pixel square. Set modules are black (0) and clear ones are white (0xFFFFFF).
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, matrix.get(x / 4, y / 4) ? 0 : 0xFFFFFF);
        return image;
    }

    /**
     * A 64 by 64 frame of one colour with no code in it and a known brightness: 0xF0F0F0 serves as
     * bright and 0x101010 as dark.
     */
    private static BufferedImage plain(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        return image;
    }

    /**
     * Shorthand for PortalSession.waitTicking. The what string labels the awaited condition, and
     * done is the condition waited on.
     */
    private void waitTicking(String what, java.util.function.BooleanSupplier done) {
        PortalSession.waitTicking(what, done);
    }

    /**
     * The decoded text comes back in the result extra, and ZXing's format name comes back in the
     * format extra, next to RESULT_OK.
     */
    @Test
    public void cameraReadsTheCodeAndTheScreenReturnsIt() throws Exception {
        CameraStandIn.show(qrCode("281234567890123456"));
        waitTicking("the screen to finish", scan::isFinishing);
        assertEquals("인식 완료", scan.binding.statusText.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("281234567890123456", result.getStringExtra("result"));
        assertEquals("QR_CODE", result.getStringExtra("format"));
    }

    /**
     * Clicks the manual-entry button and returns the dialog it raised. The instanceof check fails
     * the test if the latest dialog is of another kind or missing.
     */
    private AlertDialog openManualEntry() {
        scan.binding.manualInputButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    /**
     * A depth-first search that returns the first EditText in a view tree, so the dialog's field
     * is found by its type rather than by an id. It returns null for a tree with no EditText, and
     * the callers' setText would then throw.
     */
    private static EditText field(View v) {
        if (v instanceof EditText e) return e;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = field(g.getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void manualEntryRefusesAnEmptyNumber() {
        AlertDialog dialog = openManualEntry();
        // Input of spaces only counts as empty: the screen shows a toast and stays open.
        field(dialog.getWindow().getDecorView()).setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work queued by the click, so the toast exists before it is read.
        PortalSession.idle();
        assertEquals("결제 번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        dialog = openManualEntry();
        // A valid number padded with spaces comes back trimmed as 1234567890, with MANUAL as its
        // format instead of a barcode format name.
        field(dialog.getWindow().getDecorView()).setText(" 1234567890 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitTicking("the screen to finish", scan::isFinishing);
        assertEquals("입력 완료", scan.binding.statusText.getText().toString());
        assertEquals("1234567890", shadowOf(scan).getResultIntent().getStringExtra("result"));
        assertEquals("MANUAL", shadowOf(scan).getResultIntent().getStringExtra("format"));
    }

    @Test
    public void torchAndCameraSwitchActOnTheCamera() {
        // The button's selected state flips at once on click, but the camera's torch changes
        // later. That is why waitUntil polls CameraStandIn.torchOn after the immediate isSelected
        // check.
        assertEquals(View.VISIBLE, scan.binding.torchButton.getVisibility());
        scan.binding.torchButton.performClick();
        assertTrue(scan.binding.torchButton.isSelected());
        PortalSession.waitUntil("torch on", CameraStandIn::torchOn);
        scan.binding.torchButton.performClick();
        PortalSession.waitUntil("torch off", () -> !CameraStandIn.torchOn());

        // Camera id 0 is open at start, and one click on the switch button moves to id 1.
        assertEquals(0, CameraStandIn.openCameraId());
        scan.binding.switchCameraButton.performClick();
        waitTicking("front camera", () -> CameraStandIn.openCameraId() == 1);
    }

    @Test
    public void timeoutShowsTheFailedLayoutWithATorchHintOnlyWhenDark() throws InterruptedException {
        // A bright picture without a code: the failed layout, no torch hint.
        CameraStandIn.show(plain(0xF0F0F0));
        // The test waits until the screen has measured the bright frame (luminance above 200)
        // before the timeout window starts, so the timeout judges this frame. idleFor then runs
        // exactly SCAN_TIMEOUT_MS.
        PortalSession.waitUntil("a bright frame", () -> scan.luminance > 200);
        PortalSession.idleFor(ActivityScan.SCAN_TIMEOUT_MS);
        assertEquals(View.VISIBLE, scan.binding.failRow.getVisibility());
        assertEquals(View.VISIBLE, scan.binding.actionRow.getVisibility());
        assertEquals(View.GONE, scan.binding.statusText.getVisibility());
        assertEquals(View.GONE, scan.binding.torchHintRow.getVisibility());

        // Retry in the dark: the next timeout suggests the torch, and its hint turns it on and retries.
        // The camera is turned away first, so that no frame of the old decoder is in flight.
        CameraStandIn.show(null);
        // Ten rounds of idling and 20 ms sleeps, about 200 ms in all, let frames already handed to
        // the decoder finish before the retry.
        for (int i = 0; i < 10; i++) {
            PortalSession.idle();
            Thread.sleep(20);
        }
        // The call-to-action button retries, and the failed row hides at once.
        scan.binding.ctaButton.performClick();
        assertEquals(View.GONE, scan.binding.failRow.getVisibility());
        CameraStandIn.show(plain(0x101010));
        // A luminance below 55 counts as dark. The second timeout window starts only once such a
        // frame has been measured, and that timeout shows the torch hint.
        PortalSession.waitUntil("a dark frame", () -> scan.luminance < 55);
        PortalSession.idleFor(ActivityScan.SCAN_TIMEOUT_MS);
        assertEquals(View.VISIBLE, scan.binding.torchHintRow.getVisibility());
        // Clicking the hint sets torchOn and returns to the scanning layout at once. The camera's
        // torch follows later, hence the final wait.
        scan.binding.torchHintRow.performClick();
        assertTrue(scan.torchOn);
        assertEquals(View.GONE, scan.binding.failRow.getVisibility());
        assertEquals(View.VISIBLE, scan.binding.statusText.getVisibility());
        PortalSession.waitUntil("torch on", CameraStandIn::torchOn);
    }
}
