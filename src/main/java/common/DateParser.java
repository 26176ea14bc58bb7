/*
 * Converts date-time strings with optional fractional seconds and an optional zone offset into
 * epoch milliseconds. A trailing offset is cut off, the fraction is dropped, and the offset is put
 * back in a form SimpleDateFormat's XXX accepts. Null, blank or unparseable input returns null.
 */
package common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateParser {
    /**
     * Matches only at the end of the string: a Z, or a sign followed by hh:mm or hhmm.
     */
    public static final Regex offsetPattern = new Regex("(Z|[+-]\\d{2}:?\\d{2})$");
    public static final TimeZone SEOUL_TIME_ZONE;

    static {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Seoul");
        Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
        SEOUL_TIME_ZONE = timeZone;
    }

    // Parses an ISO-8601 date-time to epoch millis; without an offset it is read in Seoul time
    public static Long parseTimestamp(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        String string = StringsKt.trim(str).toString();
        try {
            MatchResult match = offsetPattern.find(string, 0);
            String offset = match != null ? match.getValue() : null;
            if (offset != null) {
                Intrinsics.checkNotNullParameter(string, "<this>");
                int length = offset.length();
                if (length < 0) {
                    throw new IllegalArgumentException(("Requested character count " + length + " is less than zero.").toString());
                }
                int length2 = string.length() - length;
                // Removes exactly the matched offset, leaving the date and time, plus any
                // fraction, to be parsed.
                string = StringsKt.take(string, length2 >= 0 ? length2 : 0);
            }
            // Cuts at the first dot, so yyyy-MM-ddTHH:mm:ss.SSS keeps only its seconds part; this
            // assumes no dot appears before the time.
            String withoutFraction = StringsKt.substringBefore(string, '.', string);
            if (offset == null) {
                TimeZone timeZone = SEOUL_TIME_ZONE;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                if (timeZone != null) {
                    simpleDateFormat.setTimeZone(timeZone);
                }
                // The pattern needs a literal T, so input with a space separator fails and returns
                // null.
                Date date = simpleDateFormat.parse(withoutFraction);
                if (date != null) {
                    return Long.valueOf(date.getTime());
                }
            } else {
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
                // A five-character offset like +0900 becomes +09:00 for XXX; Z and +09:00 pass
                // through unchanged, because XXX accepts both.
                String withOffset = withoutFraction.concat((offset.length() == 5 && (offset.charAt(0) == '+' || offset.charAt(0) == '-')) ? StringsKt.take(offset, 3) + ":" + StringsKt.drop(offset, 3) : offset);
                Date date2 = simpleDateFormat2.parse(withOffset);
                if (date2 != null) {
                    return Long.valueOf(date2.getTime());
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }
}
