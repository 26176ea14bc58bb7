/*
 * Wraps a Timeline, gives each wrapper its own uid, and shifts every index the wrapped timeline
 * reports by offset before normalizing it.
 */
package app.playback;

import java.util.UUID;

import media.Timeline;
import media.WrappedTimeline;

import app.util.TransformUtils;

public final class VirtualOffsetTimeline extends WrappedTimeline {
    public int offset;
    public final String uid;

    public VirtualOffsetTimeline(Timeline timeline) {
        super(timeline);
        // The random UUID keeps two wrappers of the same timeline from sharing a uid.
        this.uid = "virtual-" + timeline.getUid() + "-" + UUID.randomUUID();
    }

    @Override
    public int getFirstWindowIndex() {
        return adjustIndex(0);
    }

    @Override
    public String getUid() {
        return this.uid;
    }

    @Override
    public int adjustIndex(int i) {
        return TransformUtils.normalizeDegrees(wrapped.adjustIndex(i) - this.offset);
    }
}
