/*
 * Reads a card's number and expiry date with the camera, opened by the payment screen
 * (app.payment.PaymentLaunchAction mode 1). CameraX shows the back camera's preview and feeds its
 * frames to ui.CardScanAnalyzer, which hands them, one at a time, to an ML Kit text recognizer;
 * ui.CardScanCallback picks a Luhn-valid 16-digit number and an MM/YY expiry out of the recognised
 * text, frame after frame. Once both are read, or 3 seconds after the number without an expiry,
 * the screen shows its success state and returns RESULT_OK with the extras extra_card_number and,
 * when read, extra_expiry_month and extra_expiry_year (app.dispatch.ActionRunnable kind 19, written
 * out in CardScanCallback). The close button and back return RESULT_CANCELED. The camera is bound
 * once its provider is ready (bindCamera: ActionRunnable kind 20, written out here while that
 * R8-merged class stays out of the build); without a usable camera the status line says so and the
 * screen waits to be closed. Where there is no camera or no ML Kit native code, frameSource and
 * recognizerSource, set before the screen opens, supply the frames and the recognizer instead; the
 * frames then go through the same analyzer and callback.
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;

import logging.AppLogger;
import app.sfin.sfinpay.databinding.ActivityCardScanBinding;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import kotlin.Pair;

import ui.CardScanAnalyzer;
import ui.CardScanCallback;

public final class CardScanActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /** Request code of the scan; callers start it through an ActivityResultLauncher, which needs none. */
    public static final int REQUEST_CODE = 1001;

    /**
     * A camera other than CameraX's: null (as on a phone) binds the back camera through
     * ProcessCameraProvider. Where there is no camera, another source is set here before the screen opens.
     */
    public static volatile FrameSource frameSource;

    /**
     * Makes the text recognizer when ML Kit's is not to be used: null (as on a phone) takes ML
     * Kit's Latin recognizer, whose model needs native code. Where that can't run, another is set here.
     */
    public static volatile Supplier<TextRecognizer> recognizerSource;

    /** A camera the scan screen can use instead of CameraX's. */
    public interface FrameSource {
        /**
         * Delivers frames to analyzer on executor while owner is started, until owner is
         * destroyed, as ProcessCameraProvider.bindToLifecycle does with an ImageAnalysis use case.
         */
        void bind(LifecycleOwner owner, Executor executor, ImageAnalysis.Analyzer analyzer);
    }

    public ActivityCardScanBinding binding;

    /** Set when the provider is ready (bindCamera), even if binding then fails. */
    public ProcessCameraProvider cameraProvider;

    /** The bound back camera; null until bound, and when no camera could be bound. */
    public Camera camera;

    public TextRecognizer textRecognizer;

    /** True while a frame is with the recognizer; the analyzer drops frames meanwhile. */
    public final AtomicBoolean isProcessing = new AtomicBoolean(false);

    /** Main-thread handler; the result is posted on it after the success animation. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The first Luhn-valid card number read, digits only; null until then. */
    public String cardNumber;

    /** When cardNumber was read (System.currentTimeMillis()); the expiry is waited for 3 s from it. */
    public long cardNumberFoundAt;

    /** The expiry read, as (month "MM", year "YY"); null until then. */
    public Pair<String, String> expiry;

    /** Set once the result is on its way, so later frames change nothing. */
    public boolean completed;

    /** Whether the torch is on; the flash button switches it. */
    private boolean torchOn;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        this.binding = ActivityCardScanBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // The close button and the bottom panel keep clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.getRoot(), new CardScanAnalyzer(this));
        CardScanCallback close = new CardScanCallback(this, 0);
        this.binding.topImage.setOnClickListener(close::invoke);
        this.binding.flashButton.setOnClickListener(view -> toggleTorch());
        // Shown only when the bound camera has a flash unit.
        this.binding.flashButton.setVisibility(View.GONE);
        // ML Kit's init provider has normally done this at start-up; an app start that runs no
        // providers (or a second process) gets it here.
        MlKitContext.initializeIfNeeded(getApplicationContext());
        Supplier<TextRecognizer> recognizers = recognizerSource;
        this.textRecognizer = recognizers != null ? recognizers.get() : TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        FrameSource frames = frameSource;
        if (frames != null) {
            frames.bind(this, getMainExecutor(), new CardScanAnalyzer(this));
            return;
        }
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        providerFuture.addListener(() -> bindCamera(providerFuture), getMainExecutor());
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.cameraProvider != null) {
            this.cameraProvider.unbindAll();
        }
        if (this.textRecognizer != null) {
            this.textRecognizer.close();
        }
        super.onDestroy();
    }

    /**
     * Binds the back camera once the provider is ready: a preview on the PreviewView and an
     * analysis use case (only the latest frame kept) feeding CardScanAnalyzer on the main
     * executor. The provider is kept before binding, so onDestroy and the success path can unbind
     * it even if binding fails. The flash button shows only when the camera has a flash unit. A
     * failed bind (no back camera, camera in use) is logged and shown in the status line.
     */
    private void bindCamera(ListenableFuture<ProcessCameraProvider> providerFuture) {
        ProcessCameraProvider provider;
        try {
            provider = Futures.getUnchecked(providerFuture);
        } catch (RuntimeException e) {
            AppLogger.INSTANCE.log("카드스캔 카메라 바인딩 실패: " + e);
            this.binding.statusText.setText("카메라를 사용할 수 없습니다");
            return;
        }
        this.cameraProvider = provider;
        if (isDestroyed()) {
            return;
        }
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(this.binding.previewView.getSurfaceProvider());
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        Executor mainExecutor = getMainExecutor();
        analysis.setAnalyzer(mainExecutor, new CardScanAnalyzer(this));
        try {
            provider.unbindAll();
            Camera boundCamera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            this.camera = boundCamera;
            CameraInfo cameraInfo = boundCamera.getCameraInfo();
            this.binding.flashButton.setVisibility(cameraInfo != null && cameraInfo.hasFlashUnit() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            AppLogger.INSTANCE.log("카드스캔 카메라 바인딩 실패: " + e);
            this.binding.statusText.setText("카메라를 사용할 수 없습니다");
        }
    }

    /** dp to whole pixels on this screen. */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Switches the torch of the bound camera; nothing to do without one. */
    private void toggleTorch() {
        Camera boundCamera = this.camera;
        if (boundCamera == null || !boundCamera.getCameraInfo().hasFlashUnit()) {
            return;
        }
        this.torchOn = !this.torchOn;
        boundCamera.getCameraControl().enableTorch(this.torchOn);
        AppLogger.INSTANCE.info("[CardScan] 플래시 " + (this.torchOn ? "켜짐" : "꺼짐"));
    }
}
