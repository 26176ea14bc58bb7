/*
 * A shared yyyy-MM-dd formatter that uses the Korean locale.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateFormats {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
}
