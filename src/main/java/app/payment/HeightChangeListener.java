/*
 * Watches layout passes and posts CalendarUpdater(fragment, 1) to the stored view whenever the
 * height changes.
 */
package app.payment;

import android.view.View;

/**
 * 뷰 높이 변화 감지 레이아웃 변경 리스너.
 * <p>
 * 레이아웃 높이가 바뀌면 달력 갱신 작업을 뷰에 게시합니다.
 * </p>
 */
public final class HeightChangeListener implements View.OnLayoutChangeListener {
    public final View view;
    public final SalesCalendarFragment fragment;

    public HeightChangeListener(View view, SalesCalendarFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the height is compared, so width changes or moves that keep the same height post
        // nothing.
        if (bottom - top != oldBottom - oldTop) {
            view.post(new CalendarUpdater(fragment, 1));
        }
    }
}
