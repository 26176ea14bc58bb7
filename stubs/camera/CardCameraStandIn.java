/*
 * Stand-in for the phone's back camera on the card scan screen (CardScanActivity.frameSource), for
 * hosts without a camera: the start runner and the tests, under Robolectric. A camera held over a
 * card delivers frames of what is in front of it; here each frame is what the host shows it (the
 * runner's `card-frame` command, a test's show(...)): lines of printed text. A frame is a
 * 640x400 YUV_420_888 image whose luminance plane holds those lines as UTF-8 text, one per line,
 * and whose two chroma planes are empty: a small text file standing for the picture, which
 * TextRecognizerStandIn reads back. Frames reach the analyzer the screen bound, on the executor it
 * gave, while the screen is started; once it is destroyed the camera is free again. One screen
 * holds the camera at a time, the one that bound it last.
 */
package camera;

import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.sfin.sfinpay.activity.CardScanActivity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class CardCameraStandIn implements CardScanActivity.FrameSource {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 400;

    private LifecycleOwner owner;
    private Executor executor;
    private ImageAnalysis.Analyzer analyzer;
    private long timestampNanos;

    @Override
    public void bind(LifecycleOwner owner, Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.owner = owner;
        this.executor = executor;
        this.analyzer = analyzer;
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner destroyed) {
                if (CardCameraStandIn.this.owner == destroyed) {
                    CardCameraStandIn.this.owner = null;
                    CardCameraStandIn.this.executor = null;
                    CardCameraStandIn.this.analyzer = null;
                }
            }
        });
    }

    /** Whether a started screen holds the camera, so that a frame shown now reaches it. */
    public boolean isOpen() {
        return owner != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Shows the camera one frame carrying these lines (none: a frame with nothing readable on it)
     * and hands it to the bound analyzer; false when no started screen holds the camera.
     */
    public boolean show(String... lines) {
        if (!isOpen()) {
            return false;
        }
        timestampNanos += 33_000_000L;
        Frame frame = new Frame(String.join("\n", lines), timestampNanos);
        ImageAnalysis.Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame.proxy));
        return true;
    }

    /** One frame: a YUV_420_888 image whose luminance plane is the UTF-8 text of its lines. */
    public static final class Frame extends Image {
        private final Plane[] planes;
        private final long timestamp;
        final ImageProxy proxy;

        Frame(String text, long timestamp) {
            this.timestamp = timestamp;
            this.planes = new Plane[] {
                new FramePlane(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), WIDTH, 1),
                new FramePlane(ByteBuffer.allocate(0), WIDTH, 2),
                new FramePlane(ByteBuffer.allocate(0), WIDTH, 2),
            };
            this.proxy = new FrameProxy(this);
        }

        /** The text printed on this frame, its lines separated by '\n'. */
        public String text() {
            ByteBuffer luminance = planes[0].getBuffer().duplicate();
            luminance.rewind();
            byte[] bytes = new byte[luminance.remaining()];
            luminance.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public int getFormat() {
            return 35;   // ImageFormat.YUV_420_888
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    /** The frame as CameraX hands it to an analyzer: upright (rotation 0), whole-frame crop. */
    private static final class FrameProxy implements ImageProxy, ImageInfo {
        private final Frame frame;
        private Rect cropRect = new Rect(0, 0, WIDTH, HEIGHT);

        FrameProxy(Frame frame) {
            this.frame = frame;
        }

        @Override
        public void close() {
            frame.close();
        }

        @NonNull
        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void setCropRect(Rect rect) {
            cropRect = rect == null ? new Rect(0, 0, WIDTH, HEIGHT) : rect;
        }

        @Override
        public int getFormat() {
            return frame.getFormat();
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            Image.Plane[] planes = frame.getPlanes();
            PlaneProxy[] proxies = new PlaneProxy[planes.length];
            for (int i = 0; i < planes.length; i++) {
                Image.Plane plane = planes[i];
                proxies[i] = new PlaneProxy() {
                    @Override
                    public int getRowStride() {
                        return plane.getRowStride();
                    }

                    @Override
                    public int getPixelStride() {
                        return plane.getPixelStride();
                    }

                    @NonNull
                    @Override
                    public ByteBuffer getBuffer() {
                        return plane.getBuffer();
                    }
                };
            }
            return proxies;
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public Image getImage() {
            return frame;
        }

        @NonNull
        @Override
        public TagBundle getTagBundle() {
            return TagBundle.emptyBundle();
        }

        @Override
        public long getTimestamp() {
            return frame.getTimestamp();
        }

        @Override
        public int getRotationDegrees() {
            return 0;
        }

        @Override
        public void populateExifData(@NonNull ExifData.Builder exifBuilder) {
        }
    }
}
