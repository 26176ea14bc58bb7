/*
 * Captures a List of NagerHolidayDto as a runtime generic type for Gson deserialization.
 */
package app.sfin.common.network.holiday;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HolidayRepository$fetch$2$1$type$1 extends TypeToken<List<? extends NagerHolidayDto>> {}
