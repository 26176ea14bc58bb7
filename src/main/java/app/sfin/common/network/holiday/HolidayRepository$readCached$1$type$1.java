/*
 * Captures a String-to-String Map type at runtime so Gson can deserialize it.
 */
package app.sfin.common.network.holiday;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class HolidayRepository$readCached$1$type$1 extends TypeToken<Map<String, ? extends String>> {}
