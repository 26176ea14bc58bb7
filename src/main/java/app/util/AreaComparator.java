/*
 * Orders Size objects by pixel area, smallest first, or largest first when reverse is set.
 */
package app.util;

import android.util.Size;

import java.util.Comparator;

public final class AreaComparator implements Comparator {

    public final boolean reverse;

    public AreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
            // Cast to wide type before multiplying to avoid overflow.
            Size a = (Size) lhs;
            Size b = (Size) rhs;
            long areaA = (long) a.getWidth() * a.getHeight();
            long areaB = (long) b.getWidth() * b.getHeight();

            // The sign of the long difference gives -1, 0 or 1, and reverse negates it, so 640x480
            // against 1920x1080 yields 1 instead of -1.
            return Long.signum(areaA - areaB) * (reverse ? -1 : 1);
    }
}
