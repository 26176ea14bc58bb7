/*
 * Feeds camera frames to the activity's text recognizer and places the scan screen's views around
 * the window insets. e() takes one frame at a time through the activity's isProcessing flag and
 * turns a JPEG or YUV_420_888 image into a bb.a_2 input. It records throttled image metadata
 * through a shared logger and then runs the recognizer. Recognized text goes to CardScanCallback
 * with action 2, which stores the card number and expiry on the activity. r() moves the top image
 * and the bottom panel inward by the inset values it reads.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sfin.sfinpay.activity.CardScanActivity;

import app.sfin.sfinpay.databinding.ActivityCardScanBinding;
import logging.ErrorLogger;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognizer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class CardScanAnalyzer implements OnApplyWindowInsetsListener, ImageAnalysis.Analyzer {
    /**
     * Shared by both callbacks: the analyser keeps no scan state of its own and reads and writes
     * the activity's fields instead.
     */
    public final CardScanActivity activity;

    public CardScanAnalyzer(CardScanActivity cardScanActivity) {
        this.activity = cardScanActivity;
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        CardScanActivity activity = this.activity;
        int defaultValue = CardScanActivity.DEFAULT_VALUE;
        Image image = imageProxy.getImage();
        // Only one frame is analysed at a time; other frames are released right away
        if (image != null && activity.isProcessing.compareAndSet(false, true)) {
            int rotation = imageProxy.getImageInfo().getRotationDegrees();
            long startTime = SystemClock.elapsedRealtime();
            Preconditions.checkArgument(image.getFormat() == 256 || image.getFormat() == 35, "Only JPEG and YUV_420_888 are supported now");
            Image.Plane[] planes = image.getPlanes();
            InputImage inputImage;
            int limit;
            // JPEG arrives as one compressed plane, so it is decoded to a Bitmap and rotated here.
            // The YUV path instead passes the Image and the rotation to bb.a_2 unchanged.
            if (image.getFormat() == 256) {
                // For JPEG the logged size is the compressed byte count, which is the limit of
                // plane 0.
                limit = image.getPlanes()[0].getBuffer().limit();
                Preconditions.checkArgument(image.getFormat() == 256, "Only JPEG is supported now");
                Image.Plane[] jpegPlanes = image.getPlanes();
                if (jpegPlanes == null || jpegPlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                ByteBuffer buffer = jpegPlanes[0].getBuffer();
                // Rewinding first makes remaining() cover the whole plane even if the buffer was
                // read before, so all of the compressed data is copied.
                buffer.rewind();
                int remaining = buffer.remaining();
                byte[] bytes = new byte[remaining];
                buffer.get(bytes);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining);
                inputImage = InputImage.fromBitmap(bitmap, rotation);
            } else {
                // Each plane buffer is rewound so that reading starts at position zero.
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        plane.getBuffer().rewind();
                    }
                }
                int width = image.getWidth();
                int height = image.getHeight();
                inputImage = InputImage.fromMediaImage(image, rotation);
                // The YUV size estimate is the plane-0 limit plus half again; for example, a limit
                // of 307200 bytes gives 460800.
                limit = (image.getPlanes()[0].getBuffer().limit() * 3) / 2;
            }
            int format = image.getFormat();
            int height2 = image.getHeight();
            int width2 = image.getWidth();
            // InputImage.fromBitmap/fromMediaImage log the input image's construction (format,
            // size, rotation, elapsed time; at most once every 30 seconds) through ML Kit's own
            // logger; R8 had inlined that step here.
            // elapsed measures only the building of the input image since startTime, before
            // recognition begins.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            TextRecognizer textRecognizer = activity.textRecognizer;
            Task task;
            // Under the recognizer's lock, a set W flag gives an already-failed task with code 14.
            // An input with either side below 32, for example 31 by 640, gives a failed task with
            // code 3. Only otherwise does recognition start.
            synchronized (textRecognizer) {
                if (inputImage.getWidth() < 32 || inputImage.getHeight() < 32) {
                    task = Tasks.forException(new MlKitException("InputImage width and height should be at least 32!", 3));
                } else {
                    // process() fails the task with code 14 once the recognizer is closed.
                    task = textRecognizer.process(inputImage);
                }
            }
            // Action 2 of CardScanCallback is the branch that parses recognized text, so results
            // flow back into the activity's card fields.
            OnSuccessListener successListener = new CardScanCallback(activity, 2)::invoke;
            Executor executor = TaskExecutors.MAIN_THREAD;
            // The listeners are attached to whichever task was chosen, including the
            // already-failed ones.
            task.addOnSuccessListener(executor, successListener);
            task.addOnFailureListener(executor, new ErrorLogger(26));
            // The accepted frame's imageProxy is not closed in this method; it is handed to
            // imageReleaser, which is queued on the task. isProcessing is left true when the
            // method returns.
            OnCompleteListener imageReleaser = done -> {
                imageProxy.close();
                activity.isProcessing.set(false);
            };
            task.addOnCompleteListener(executor, imageReleaser);
            return;
        }
        // A frame without an image, or one that arrives while another frame is being processed, is
        // closed at once.
        imageProxy.close();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int defaultValue = CardScanActivity.DEFAULT_VALUE;
        Insets systemInsets = insets.getInsets(519);
        CardScanActivity activity = this.activity;
        ActivityCardScanBinding noticeQnaBinding = activity.binding;
        // Each binding read is checked. A null binding calls zc.i.j with the field name and then
        // ends in throw null, which raises a NullPointerException.
        if (noticeQnaBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = ((ImageView) noticeQnaBinding.topImage).getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            marginLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        }
        if (marginLayoutParams != null) {
            // The top margin is inset b plus 14 dp. For example, with b at 80 px and dpToPx(14) at
            // 42, the margin becomes 122 px. Layout params of any other type leave the margin
            // unchanged.
            marginLayoutParams.topMargin = systemInsets.top + activity.dpToPx(14);
        }
        // The bottom panel keeps fixed sides of 20 dp and a top of 16 dp, while its bottom padding
        // is inset d plus 26 dp.
        ActivityCardScanBinding noticeQnaBinding2 = activity.binding;
        if (noticeQnaBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((LinearLayout) noticeQnaBinding2.bottomPanel).setPadding(activity.dpToPx(20), activity.dpToPx(16), activity.dpToPx(20), systemInsets.bottom + activity.dpToPx(26));
        // requestLayout is needed because the margin was changed on the params object in place,
        // which does not by itself cause a new layout pass.
        ActivityCardScanBinding noticeQnaBinding3 = activity.binding;
        if (noticeQnaBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ImageView) noticeQnaBinding3.topImage).requestLayout();
        // The same insets object is returned unchanged.
        return insets;
    }
}
