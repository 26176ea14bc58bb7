/*
 * Concrete BaseWrapper that adds nothing and only hands the given NoticeFilterType to the base
 * constructor.
 */
package app.playback;

import media.BaseWrapper;
import media.NoticeFilterType;

public final class DelegatingWrapper extends BaseWrapper {
    public DelegatingWrapper(NoticeFilterType noticeFilterType) {
        super(noticeFilterType);
    }
}
