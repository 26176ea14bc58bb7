/*
 * Immutable value for one day cell of a payment calendar: day number, weekday, amount, dot level,
 * holiday name and flags for selected, empty, future and today. equals, hashCode and toString
 * cover all nine fields. copy$default rebuilds a day with only the dot level or selection changed,
 * so a state change gives a new instance.
 */
package app.payment;

public final class CalendarDayData {
    public final double amount;
    public final int day;
    public final int dayOfWeek;
    public final int dotLevel;
    public final boolean isEmpty;
    public final boolean isFuture;
    public final boolean isSelected;
    public final boolean isToday;
    public final String holidayName;

    public CalendarDayData(int i, int i2, double d, int i3, boolean z, boolean z2, String str, boolean z3, boolean z4) {
        this.day = i;
        this.dayOfWeek = i2;
        this.amount = d;
        this.dotLevel = i3;
        this.isSelected = z;
        this.isEmpty = z2;
        this.holidayName = str;
        this.isFuture = z3;
        this.isToday = z4;
    }

    /**
     * A set bit 8 in the mask keeps the old dotLevel and a set bit 16 keeps the old isSelected,
     * while a clear bit takes the argument instead. For example, mask 8 with z=true keeps dotLevel
     * and sets isSelected to true, and mask 24 returns an equal copy.
     */
    public static CalendarDayData copy$default(CalendarDayData calendarDayData, int i, boolean z, int i2) {
        int i3 = calendarDayData.day;
        int i4 = calendarDayData.dayOfWeek;
        double d = calendarDayData.amount;
        int i5 = (i2 & 8) != 0 ? calendarDayData.dotLevel : i;
        boolean z2 = (i2 & 16) != 0 ? calendarDayData.isSelected : z;
        boolean z3 = calendarDayData.isEmpty;
        String str = calendarDayData.holidayName;
        boolean z4 = calendarDayData.isFuture;
        boolean z5 = calendarDayData.isToday;
        calendarDayData.getClass();
        return new CalendarDayData(i3, i4, d, i5, z2, z3, str, z4, z5);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDayData)) {
            return false;
        }
        CalendarDayData calendarDayData = (CalendarDayData) obj;
        if (this.day != calendarDayData.day) {
            return false;
        }
        if (this.dayOfWeek != calendarDayData.dayOfWeek) {
            return false;
        }
        // amount uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches
        // Double.hashCode.
        if (Double.compare(this.amount, calendarDayData.amount) != 0 || this.dotLevel != calendarDayData.dotLevel || this.isSelected != calendarDayData.isSelected || this.isEmpty != calendarDayData.isEmpty) {
            return false;
        }
        String str = this.holidayName;
        String str2 = calendarDayData.holidayName;
        if (str == null) {
            if (str2 != null) {
                return false;
            }
        } else if (!str.equals(str2)) {
            return false;
        }
        return this.isFuture == calendarDayData.isFuture && this.isToday == calendarDayData.isToday;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in declaration order with multiplier 31. A null holidayName adds 0,
        // which agrees with equals treating two nulls as equal.
        int iMixBoolean = ((((((((Integer.hashCode(this.day) * 31) + Integer.hashCode(this.dayOfWeek)) * 31 + Double.hashCode(this.amount)) * 31 + Integer.hashCode(this.dotLevel)) * 31) + Boolean.hashCode(this.isSelected)) * 31) + Boolean.hashCode(this.isEmpty)) * 31;
        String str = this.holidayName;
        return Boolean.hashCode(this.isToday) + (((iMixBoolean + (str == null ? 0 : str.hashCode())) * 31) + Boolean.hashCode(this.isFuture)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sbStartDescription = new StringBuilder("CalendarDayData(day=").append(this.day).append(", dayOfWeek=").append(this.dayOfWeek).append(", amount=");
        sbStartDescription.append(this.amount);
        sbStartDescription.append(", dotLevel=");
        sbStartDescription.append(this.dotLevel);
        sbStartDescription.append(", isSelected=");
        sbStartDescription.append(this.isSelected);
        sbStartDescription.append(", isEmpty=");
        sbStartDescription.append(this.isEmpty);
        sbStartDescription.append(", holidayName=");
        sbStartDescription.append(this.holidayName);
        sbStartDescription.append(", isFuture=");
        sbStartDescription.append(this.isFuture);
        sbStartDescription.append(", isToday=");
        sbStartDescription.append(this.isToday);
        sbStartDescription.append(")");
        return sbStartDescription.toString();
    }

    /**
     * In the mask, bit 4 gives amount 0.0, bit 16 gives unselected, bit 64 gives no holiday, bit
     * 128 gives not future and bit 256 gives not today. dotLevel is always 0, and isEmpty is true
     * only when bit 32 is clear. For example, mask 84 (4|16|64) with z2=true gives amount 0.0,
     * unselected, no holiday, isFuture true and isEmpty true.
     */
    public CalendarDayData(int i, int i2, double d, boolean z, String str, boolean z2, boolean z3, int i3) {
        this(i, i2, (i3 & 4) != 0 ? 0.0d : d, 0, (i3 & 16) != 0 ? false : z, (i3 & 32) == 0, (i3 & 64) != 0 ? null : str, (i3 & 128) == 0 ? z2 : false, (i3 & 256) != 0 ? false : z3);
    }
}
