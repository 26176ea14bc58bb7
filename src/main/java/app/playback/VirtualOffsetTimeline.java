/*
 * Wraps a Timeline, gives each wrapper its own uid, and shifts every index the wrapped timeline
 * reports by offset before normalizing it.
 */
package app.playback;

import java.util.UUID;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.ForwardingCameraInfo;

import app.util.TransformUtils;

public final class VirtualOffsetTimeline extends ForwardingCameraInfo {
    public int offset;
    public final String uid;

    public VirtualOffsetTimeline(CameraInfoInternal timeline) {
        super(timeline);
        // The random UUID keeps two wrappers of the same timeline from sharing a uid.
        this.uid = "virtual-" + timeline.getCameraId() + "-" + UUID.randomUUID();
    }

    @Override
    public int getSensorRotationDegrees() {
        return getSensorRotationDegrees(0);
    }

    @Override
    public String getCameraId() {
        return this.uid;
    }

    @Override
    public int getSensorRotationDegrees(int i) {
        return TransformUtils.normalizeDegrees(super.getSensorRotationDegrees(i) - this.offset);
    }
}
