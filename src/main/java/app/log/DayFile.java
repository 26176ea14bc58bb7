/*
 * Value object pairing a daily log file with the eight-character date prefix taken from its name.
 */
package app.log;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DayFile {
    public final String date;
    public final File file;

    public DayFile(File file, String str) {
        this.date = str;
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayFile)) {
            return false;
        }
        DayFile dayFile = (DayFile) obj;
        // Two instances are equal only when both the date string and the File are equal.
        if (Intrinsics.areEqual(this.date, dayFile.date) && Intrinsics.areEqual(this.file, dayFile.file)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as date hash × 31 + file hash, using the same two fields as equals, so equal
        // instances hash alike.
        return this.file.hashCode() + (this.date.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "DayFile(date=" + this.date + ", file=" + this.file + ")";
    }
}
