/*
 * The QR / barcode scan screen, opened by PaymentLaunchAction mode 0 through the payment screen's
 * authLauncher. A ZXing BarcodeView reads one code; its decoder (ScanLuminanceSource, made by
 * ScanInsetsListener as the view's DecoderFactory) also records each frame's brightness in
 * luminance. A code read by the camera, or a number typed in the manual-input dialog
 * (ScanActionHandler, ManualInputClickListener), goes to processCode, which ends the screen with
 * RESULT_OK and the extras "result" (the code) and "format" (the barcode format, or "MANUAL").
 * When nothing is read within SCAN_TIMEOUT_MS, timeoutRunnable (ScanUiUpdater kind 0) shows the
 * failed-scan layout with retry, and a torch hint when the picture is dark. Close or back ends the
 * screen with RESULT_CANCELED. The camera permission is asked here when it is missing; without it
 * the failed-scan layout is shown at once, so the number can still be typed.
 */
package app.sfin.sfinpay.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import logging.AppLogger;
import app.sfin.common.view.ScanOverlayView;
import scan.ScanState;
import app.sfin.sfinpay.databinding.ScanBinding;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;

import ui.ScanActionHandler;
import ui.ScanClickListener;
import ui.ScanInsetsListener;
import ui.ScanUiUpdater;

public final class ActivityScan extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int INIT_FLAG = 0;

    // How long the camera looks for a code before the failed-scan layout is shown.
    public static final long SCAN_TIMEOUT_MS = 15000L;

    // How long the success frame stays on screen before the result is returned.
    public static final long RESULT_DELAY_MS = 300L;

    public ScanBinding binding;

    public final Handler handler = new Handler(Looper.getMainLooper());

    // Shows the failed-scan layout; posted when a scan starts and removed when it ends.
    public final Runnable timeoutRunnable = new ScanUiUpdater(this, 0);

    // Set once a code is taken, so later reads and the timeout leave the screen alone.
    public boolean resultReceived;

    public boolean torchAvailable;

    public boolean torchOn;

    // Average brightness (0 to 255) of the last frame, written by the decoder thread.
    public volatile int luminance;

    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The camera picture runs under the status and navigation bars; ScanInsetsListener keeps
        // the close button and the bottom panel clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        binding = ScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new ScanInsetsListener(this));

        torchAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        binding.torchButton.setVisibility(torchAvailable ? View.VISIBLE : View.GONE);

        binding.barcodeView.setDecoderFactory(new ScanInsetsListener(this));
        binding.barcodeView.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                // The timeout still brings up the failed-scan layout, where the number can be typed.
                AppLogger.INSTANCE.error(error, "[ActivityScan] 카메라 오류");
            }

            @Override
            public void cameraClosed() {
            }
        });

        ScanActionHandler closeAction = new ScanActionHandler(this, 0);
        ScanActionHandler retryAction = new ScanActionHandler(this, 1);
        ScanActionHandler manualInputAction = new ScanActionHandler(this, 2);
        binding.closeButton.setOnClickListener(closeAction::invoke);
        binding.ctaButton.setOnClickListener(retryAction::invoke);
        binding.manualInputButton.setOnClickListener(manualInputAction::invoke);
        binding.torchButton.setOnClickListener(new ScanClickListener(this, 0));
        binding.torchHintRow.setOnClickListener(new ScanClickListener(this, 1));
        binding.switchCameraButton.setOnClickListener(new ScanClickListener(this, 2));

        if (!hasCameraPermission()) {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resultReceived && hasCameraPermission()) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(timeoutRunnable);
        binding.barcodeView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /** Converts dp to whole pixels for this screen's density. */
    public int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Puts the scanning layout back and starts looking for a code again. */
    public void retryScan() {
        resultReceived = false;
        ((ScanOverlayView) binding.overlayView).setState(ScanState.IDLE);
        binding.guideTitleText.setVisibility(View.VISIBLE);
        binding.guideMessageText.setVisibility(View.VISIBLE);
        binding.guideRow.setVisibility(View.VISIBLE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.failRow.setVisibility(View.GONE);
        binding.hintText.setVisibility(View.VISIBLE);
        binding.torchHintRow.setVisibility(View.GONE);
        binding.actionRow.setVisibility(View.GONE);
        if (hasCameraPermission()) {
            startScan();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /** Turns the torch on or off; on a device without one it only says so. */
    public void toggleTorch() {
        if (!torchAvailable) {
            Toast.makeText(this, "이 기기에서는 플래시를 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        torchOn = !torchOn;
        binding.barcodeView.setTorch(torchOn);
        binding.torchButton.setSelected(torchOn);
    }

    /**
     * Takes a read or typed code: the first one shows the success frame and, RESULT_DELAY_MS
     * later, ends the screen with RESULT_OK and the extras "result" and "format". Later calls are
     * ignored.
     */
    public void processCode(String code, String format) {
        if (resultReceived) {
            return;
        }
        resultReceived = true;
        handler.removeCallbacks(timeoutRunnable);
        binding.barcodeView.stopDecoding();
        ((ScanOverlayView) binding.overlayView).setState(ScanState.SUCCESS);
        binding.statusText.setText("MANUAL".equals(format) ? "입력 완료" : "인식 완료");
        binding.statusText.setVisibility(View.VISIBLE);
        binding.failRow.setVisibility(View.GONE);
        binding.actionRow.setVisibility(View.GONE);
        binding.torchHintRow.setVisibility(View.GONE);
        AppLogger.INSTANCE.info("[ActivityScan] 코드 수신 (" + format + ")");
        // After the success state has shown, hand the code and its format back and close (the step
        // app/ui/DeferredTask kind 3 holds in that merged class, which stays out of the build).
        handler.postDelayed(() -> {
            Intent data = new Intent();
            data.putExtra("result", code);
            data.putExtra("format", format);
            setResult(RESULT_OK, data);
            finish();
        }, RESULT_DELAY_MS);
    }

    private void startScan() {
        handler.removeCallbacks(timeoutRunnable);
        binding.barcodeView.decodeSingle(this::onBarcode);
        // resume() opens the camera; a second call while it is open would add a second surface
        // callback.
        if (binding.barcodeView.getCameraInstance() == null) {
            binding.barcodeView.resume();
        }
        handler.postDelayed(timeoutRunnable, SCAN_TIMEOUT_MS);
    }

    private void onBarcode(BarcodeResult result) {
        String text = result.getText();
        if (text == null || text.isEmpty()) {
            // An empty read is not a code: keep looking.
            binding.barcodeView.decodeSingle(this::onBarcode);
            return;
        }
        processCode(text, result.getBarcodeFormat().name());
    }

    private void onPermissionResult(boolean granted) {
        if (granted) {
            if (!resultReceived) {
                startScan();
            }
            return;
        }
        Toast.makeText(this, "카메라 권한이 없어 스캔할 수 없습니다. 번호를 직접 입력해 주세요.", Toast.LENGTH_LONG).show();
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable.run();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
