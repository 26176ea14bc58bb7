/*
 * Comparator for DayFile lists that sorts by the date string.
 */
package app.log;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders day files newest first.
public final class DayFileComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped to reverse the order. Because dates are fixed-width
        // eight-digit strings, text order matches numeric order.
        return ComparisonsKt.compareValues(((DayFile) obj2).date, ((DayFile) obj).date);
    }
}
