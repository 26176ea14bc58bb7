/*
 * Adapts an optional MediaInfo: when a delegate is present, index, timestamp, kind, state and mode
 * all come from it, while the format is always the one passed to the constructor. When the
 * delegate is null, each getter falls back to a default, so a MediaInfo can be built from just a
 * format and a timestamp.
 */
package app.playback;

import media.ImageFormat;
import media.MediaInfo;
import media.MediaKind;
import media.PlaybackMode;
import media.PlaybackState;

public final class DelegatingMediaInfo implements MediaInfo {
    public final MediaInfo delegate;
    public final ImageFormat format;
    /**
     * Read only when delegate is null; -1 marks a missing timestamp.
     */
    public final long timestampUs;

    public DelegatingMediaInfo(MediaInfo mediaInfo, ImageFormat imageFormat, long j) {
        this.delegate = mediaInfo;
        this.format = imageFormat;
        this.timestampUs = j;
    }

    @Override // media.MediaInfo
    public ImageFormat getFormat() {
        return this.format;
    }

    @Override // media.MediaInfo
    public int getIndex() {
        MediaInfo mediaInfo = this.delegate;
        return mediaInfo != null ? mediaInfo.getIndex() : 1;
    }

    @Override // media.MediaInfo
    public long getTimestamp() {
        MediaInfo mediaInfo = this.delegate;
        if (mediaInfo != null) {
            return mediaInfo.getTimestamp();
        }
        long j = this.timestampUs;
        // With no delegate, -1 makes this throw rather than return a made-up time, so new
        // DelegatingMediaInfo(null, f, -1).getTimestamp() fails.
        if (j == -1) {
            throw new IllegalStateException("No timestamp is available.");
        }
        return j;
    }

    @Override // media.MediaInfo
    public MediaKind getKind() {
        MediaInfo mediaInfo = this.delegate;
        return mediaInfo != null ? mediaInfo.getKind() : MediaKind.UNKNOWN;
    }

    @Override // media.MediaInfo
    public PlaybackState getState() {
        MediaInfo mediaInfo = this.delegate;
        return mediaInfo != null ? mediaInfo.getState() : PlaybackState.UNKNOWN;
    }

    @Override // media.MediaInfo
    public PlaybackMode getMode() {
        MediaInfo mediaInfo = this.delegate;
        return mediaInfo != null ? mediaInfo.getMode() : PlaybackMode.UNKNOWN;
    }
}
