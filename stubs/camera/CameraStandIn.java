/*
 * Stand-in for the device camera, the android.hardware.Camera that the barcode screen's ZXing
 * BarcodeView opens (a device part Robolectric only sketches). It is a Robolectric shadow over
 * Robolectric's ShadowCamera, registered with @Config(shadows = CameraStandIn.class): install()
 * gives the device a back camera with a flash (id 0) and a front camera (id 1). What the camera
 * sees is a picture put in front of it with show() (the runner's `scan-image PATH`, or a test):
 * while the preview runs, each one-shot frame request is answered about 30 ms later with that
 * picture as an NV21 preview frame (grey levels; the picture centred on the grey of its corner,
 * scaled down to half the frame's shorter side when larger), so the screen's own ZXing decoder
 * reads it as it would a camera frame. Releasing the camera takes the picture away. showPreview() plays the display: it
 * hands each camera TextureView on screen its surface, as the compositor does when the window is
 * drawn.
 */
package camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    private static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera-stand-in");
        t.setDaemon(true);
        return t;
    });

    private static volatile Camera openCamera;
    private static volatile int openId = -1;
    private static volatile BufferedImage scene;

    @RealObject
    private Camera self;
    private Camera.PreviewCallback waiting;

    /** The device's cameras: back (id 0, with flash) and front (id 1); nothing in front of them. */
    public static void install() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        scene = null;
        openCamera = null;
        openId = -1;
    }

    /** Puts the picture in front of the camera (null takes it away); the next frames show it. */
    public static void show(BufferedImage picture) {
        scene = picture;
        Camera camera = openCamera;
        if (camera != null) ((CameraStandIn) Shadow.extract(camera)).deliverLater();
    }

    /** The id of the camera open now (0 back, 1 front), or -1. */
    public static int openCameraId() {
        return openId;
    }

    /** Whether the open camera's flash is lit as a torch. */
    public static boolean torchOn() {
        Camera camera = openCamera;
        if (camera == null) return false;
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
    }

    /** Gives every camera TextureView under root that waits for its surface one; true if any did. */
    public static boolean showPreview(View root) {
        boolean any = false;
        if (root instanceof TextureView t && t.getSurfaceTextureListener() != null && !t.isAvailable()
                && t.isAttachedToWindow() && t.getWidth() > 0) {
            SurfaceTexture surface = new SurfaceTexture(0);
            t.setSurfaceTexture(surface);
            t.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, t.getWidth(), t.getHeight());
            any = true;
        }
        if (root instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) any |= showPreview(g.getChildAt(i));
        return any;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        openCamera = camera;
        openId = cameraId;
        return camera;
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        if (openCamera == self) {
            openCamera = null;
            openId = -1;
            scene = null;
        }
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        synchronized (this) {
            waiting = callback;
        }
        deliverLater();
    }

    private void deliverLater() {
        FRAMES.schedule(this::deliver, 30, TimeUnit.MILLISECONDS);
    }

    /** Answers the waiting frame request with the picture, if the preview runs and one is shown. */
    private void deliver() {
        BufferedImage picture = scene;
        Camera.PreviewCallback callback;
        synchronized (this) {
            if (picture == null || waiting == null || !isPreviewing() || isReleased()) return;
            callback = waiting;
            waiting = null;
        }
        Camera.Size size = self.getParameters().getPreviewSize();
        callback.onPreviewFrame(nv21(picture, size.width, size.height), self);
    }

    /**
     * An NV21 frame of width x height with neutral chroma: the picture's grey levels, centred on the
     * grey of its top-left pixel (the paper or screen the code is on).
     */
    static byte[] nv21(BufferedImage picture, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) grey(picture.getRGB(0, 0)));
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int box = Math.min(width, height) / 2;
        double scale = Math.min(1.0, Math.min((double) box / picture.getWidth(), (double) box / picture.getHeight()));
        int w = (int) (picture.getWidth() * scale), h = (int) (picture.getHeight() * scale);
        int left = (width - w) / 2, top = (height - h) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                frame[(top + y) * width + left + x] = (byte) grey(picture.getRGB((int) (x / scale), (int) (y / scale)));
            }
        }
        return frame;
    }

    private static int grey(int rgb) {
        return (299 * ((rgb >> 16) & 255) + 587 * ((rgb >> 8) & 255) + 114 * (rgb & 255)) / 1000;
    }
}
