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

import adapter.FunctionAdapter;
import camera.ImageReleaser;
import databinding.NoticeQnaBinding;
import logging.ErrorLogger;

import g0.p1_2;

import g2.n1_2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import u6.a7_2;
import u6.b7_2;
import u6.ba_2;
import u6.ea_2;
import u6.g7_2;
import u6.ha_2;
import u6.v6_2;

public final class CardScanAnalyzer implements g2.n_2, g0.e0_2 {
    /**
     * Shared by both callbacks: the analyser keeps no scan state of its own and reads and writes
     * the activity's fields instead.
     */
    public final CardScanActivity activity;

    public CardScanAnalyzer(CardScanActivity cardScanActivity) {
        this.activity = cardScanActivity;
    }

    @Override
    public void e(p1_2 imageProxy) {
        CardScanActivity activity = this.activity;
        int defaultValue = CardScanActivity.DEFAULT_VALUE;
        Image image = imageProxy.X.y();
        // Only one frame is analysed at a time; other frames are released right away
        if (image != null && activity.isProcessing.compareAndSet(false, true)) {
            int rotation = imageProxy.a0.d();
            long startTime = SystemClock.elapsedRealtime();
            bb.a_2.a(rotation);
            f6.t_2.a("Only JPEG and YUV_420_888 are supported now", image.getFormat() == 256 || image.getFormat() == 35);
            Image.Plane[] planes = image.getPlanes();
            bb.a_2 inputImage;
            int limit;
            // JPEG arrives as one compressed plane, so it is decoded to a Bitmap and rotated here.
            // The YUV path instead passes the Image and the rotation to bb.a_2 unchanged.
            if (image.getFormat() == 256) {
                // For JPEG the logged size is the compressed byte count, which is the limit of
                // plane 0.
                limit = image.getPlanes()[0].getBuffer().limit();
                f6.t_2.a("Only JPEG is supported now", image.getFormat() == 256);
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
                Bitmap rotatedBitmap = u6.p_2.a(bitmap, rotation, bitmap.getWidth(), bitmap.getHeight());
                inputImage = new bb.a_2(rotatedBitmap);
            } else {
                // Each plane buffer is rewound so that reading starts at position zero.
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        plane.getBuffer().rewind();
                    }
                }
                int width = image.getWidth();
                int height = image.getHeight();
                inputImage = new bb.a_2(image, width, height, rotation);
                // The YUV size estimate is the plane-0 limit plus half again; for example, a limit
                // of 307200 bytes gives 460800.
                limit = (image.getPlanes()[0].getBuffer().limit() * 3) / 2;
            }
            int format = image.getFormat();
            int height2 = image.getHeight();
            int width2 = image.getWidth();
            Class<ha_2> loggerClass = ha_2.class;
            ea_2 logger;
            // ha_2.a is created on first use while the ha_2 class lock is held, so every frame
            // gets its logger from that one instance.
            synchronized (loggerClass) {
                byte setFlags = (byte) ((byte) 1 | 2);
                if (setFlags != 3) {
                    StringBuilder builder = new StringBuilder();
                    if ((setFlags & 1) == 0) {
                        builder.append(" enableFirelog");
                    }
                    if ((setFlags & 2) == 0) {
                        builder.append(" firelogEventType");
                    }
                    String message = "Missing required properties:".concat(builder.toString());
                    throw new IllegalStateException(message);
                }
                ba_2 options = new ba_2();
                synchronized (loggerClass) {
                    if (ha_2.a == null) {
                        ha_2.a = new t6.r_2(1);
                    }
                    logger = (ea_2) ha_2.a.g(options);
                }
            }
            // elapsed measures only the building of the input image since startTime, before
            // recognition begins.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            g7_2 event = g7_2.INPUT_IMAGE_CONSTRUCTION;
            b7.p_2 versionTask = logger.e;
            long now = SystemClock.elapsedRealtime();
            HashMap lastLogTimes = logger.i;
            // The construction event is logged at most once every 30 seconds
            if (lastLogTimes.get(event) == null || now - (Long) lastLogTimes.get(event) > TimeUnit.SECONDS.toMillis(30L)) {
                // The timestamp is stored before the event is built. If an event was logged at
                // 10000 ms, a frame at 35000 ms skips logging and one at 40001 ms logs again.
                lastLogTimes.put(event, now);
                k9.d_2 metadata = new k9.d_2(7);
                // Maps the raw format code onto v6_2: -1 to BITMAP, 35 to YUV_420_888, 842094169
                // to YV12, 16 to NV16, 17 to NV21, and anything else to UNKNOWN_FORMAT.
                metadata.Z = format != -1 ? format != 35 ? format != 842094169 ? format != 16 ? format != 17 ? v6_2.UNKNOWN_FORMAT : v6_2.NV21 : v6_2.NV16 : v6_2.YV12 : v6_2.YUV_420_888 : v6_2.BITMAP;
                metadata.Y = a7_2.ANDROID_MEDIA_IMAGE;
                // Masking with Integer.MAX_VALUE clears the sign bit, so a negative value such as
                // -1 is stored as 2147483647.
                metadata.a0_3 = limit & Integer.MAX_VALUE;
                metadata.c0 = height2 & Integer.MAX_VALUE;
                metadata.b0 = width2 & Integer.MAX_VALUE;
                metadata.X = Long.MAX_VALUE & elapsed;
                metadata.d0 = rotation & Integer.MAX_VALUE;
                b7_2 imageInfo = new b7_2(metadata);
                o8.c_2 eventBuilder = new o8.c_2();
                eventBuilder.Y = imageInfo;
                h.s_2 logEvent = new h.s_2(eventBuilder);
                String version = versionTask.i() ? (String) versionTask.g() : f6.f_2.c.a(logger.g);
                za.k_2.INSTANCE.execute(new b6.g_2(logger, logEvent, version));
            }
            eb.e_2 textRecognizer = activity.textRecognizer;
            b7.p_2 task;
            // Under the recognizer's lock, a set W flag gives an already-failed task with code 14.
            // An input with either side below 32, for example 31 by 640, gives a failed task with
            // code 3. Only otherwise does recognition start.
            synchronized (textRecognizer) {
                if (textRecognizer.W.get()) {
                    task = q0.f_2.d(new va.a_2("This detector is already closed!", 14));
                } else if (inputImage.c < 32 || inputImage.d < 32) {
                    task = q0.f_2.d(new va.a_2("InputImage width and height should be at least 32!", 3));
                } else {
                    task = textRecognizer.X.a(textRecognizer.Z, new cb.c_2(textRecognizer, inputImage), (y4.d_2) textRecognizer.Y.X);
                }
            }
            // Action 2 of CardScanCallback is the branch that parses recognized text, so results
            // flow back into the activity's card fields.
            FunctionAdapter successListener = new FunctionAdapter(19, new CardScanCallback(activity, 2));
            q0.e_2 executor = b7.j.a;
            // The listeners are attached to whichever task was chosen, including the
            // already-failed ones.
            task.c(executor, successListener);
            task.b(executor, new ErrorLogger(26));
            // The accepted frame's imageProxy is not closed in this method; it is handed to
            // imageReleaser, which is queued on the task. isProcessing is left true when the
            // method returns.
            ImageReleaser imageReleaser = new ImageReleaser(activity, 10, imageProxy);
            task.b.q(new b7.m_2(executor, imageReleaser));
            task.p();
            return;
        }
        // A frame without an image, or one that arrives while another frame is being processed, is
        // closed at once.
        imageProxy.close();
    }

    @Override
    public n1_2 r(View view, n1_2 insets) {
        int defaultValue = CardScanActivity.DEFAULT_VALUE;
        x1.b_2 systemInsets = insets.a.f(519);
        CardScanActivity activity = this.activity;
        NoticeQnaBinding noticeQnaBinding = activity.binding;
        // Each binding read is checked. A null binding calls zc.i.j with the field name and then
        // ends in throw null, which raises a NullPointerException.
        if (noticeQnaBinding == null) {
            zc.i.j("binding");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = ((ImageView) noticeQnaBinding.topImage).getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if (layoutParams instanceof p1.e_2) {
            marginLayoutParams = (p1.e_2) layoutParams;
        }
        if (marginLayoutParams != null) {
            // The top margin is inset b plus 14 dp. For example, with b at 80 px and dpToPx(14) at
            // 42, the margin becomes 122 px. Layout params of any other type leave the margin
            // unchanged.
            marginLayoutParams.topMargin = systemInsets.b + activity.dpToPx(14);
        }
        // The bottom panel keeps fixed sides of 20 dp and a top of 16 dp, while its bottom padding
        // is inset d plus 26 dp.
        NoticeQnaBinding noticeQnaBinding2 = activity.binding;
        if (noticeQnaBinding2 == null) {
            zc.i.j("binding");
            throw null;
        }
        ((LinearLayout) noticeQnaBinding2.bottomPanel).setPadding(activity.dpToPx(20), activity.dpToPx(16), activity.dpToPx(20), systemInsets.d + activity.dpToPx(26));
        // requestLayout is needed because the margin was changed on the params object in place,
        // which does not by itself cause a new layout pass.
        NoticeQnaBinding noticeQnaBinding3 = activity.binding;
        if (noticeQnaBinding3 == null) {
            zc.i.j("binding");
            throw null;
        }
        ((ImageView) noticeQnaBinding3.topImage).requestLayout();
        // The same insets object is returned unchanged.
        return insets;
    }
}
