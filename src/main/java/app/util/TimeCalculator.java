/*
 * Time left to cancel an approval. An approval of a VAN type (VANA, VANC, VANE, ...) can be cancelled
 * for 86400 seconds (one day), any other type for 299 seconds. The approval time is read from its
 * date (yyMMdd, or yyyyMMdd) and time (HHmmss) in the device's time zone; a date or time that can't be
 * read leaves no time (0).
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeCalculator {

    private TimeCalculator() {
    }

    /** Seconds left; zero or negative once the window has closed. */
    public static long getRemainingSeconds(String type, String date, String time) {
        return toMillis(type, date, time) / 1000L;
    }

    /** Milliseconds left; zero or negative once the window has closed. */
    public static long toMillis(String type, String date, String time) {
        long limitSeconds = type != null && type.startsWith("VAN") ? 86400L : 299L;
        if (date == null || time == null || time.length() < 6) {
            return 0L;
        }
        String pattern = date.length() == 8 ? "yyyyMMddHHmmss" : "yyMMddHHmmss";
        Date approvedAt;
        try {
            approvedAt = new SimpleDateFormat(pattern, Locale.KOREA).parse(date + time.substring(0, 6));
        } catch (ParseException e) {
            return 0L;
        }
        if (approvedAt == null) {
            return 0L;
        }
        long elapsed = System.currentTimeMillis() - approvedAt.getTime();
        return limitSeconds * 1000L - elapsed;
    }
}
