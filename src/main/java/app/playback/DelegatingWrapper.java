/*
 * Concrete BaseWrapper that adds nothing and only hands the given NoticeFilterType to the base
 * constructor.
 */
package app.playback;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.ForwardingCameraControl;

public final class DelegatingWrapper extends ForwardingCameraControl {
    public DelegatingWrapper(CameraControlInternal cameraControl) {
        super(cameraControl);
    }
}
