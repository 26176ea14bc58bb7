/*
 * Checks that DateParser.parseTimestamp turns ISO-like text into epoch milliseconds. Text without
 * an offset is read as Seoul time, and blank or malformed text gives null.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.Instant;
import org.junit.Test;

/** DateParser.parseTimestamp: Seoul time without an offset, offsets in each form, rejected input. */
public class DateParserTest {

    /**
     * 03:04:05 in Seoul at UTC+9 is 18:04:05 UTC on the previous day. The expected value has no
     * milliseconds, so the .987 and .123 fractions below must be dropped.
     */
    private static final long SEOUL_0304 = Instant.parse("2024-01-01T18:04:05Z").toEpochMilli();

    @Test
    public void readsLocalTimeAsSeoulAndHonoursOffsets() {
        assertEquals(Long.valueOf(SEOUL_0304), DateParser.parseTimestamp("2024-01-02T03:04:05"));
        assertEquals(Long.valueOf(SEOUL_0304), DateParser.parseTimestamp(" 2024-01-02T03:04:05.987+09:00 "));
        // The offset is accepted both with a colon, +09:00, and without one, +0900. Surrounding
        // spaces are trimmed.
        assertEquals(Long.valueOf(SEOUL_0304), DateParser.parseTimestamp("2024-01-02T03:04:05+0900"));
        assertEquals(Long.valueOf(Instant.parse("2024-01-02T03:04:05Z").toEpochMilli()),
            DateParser.parseTimestamp("2024-01-02T03:04:05.123Z"));
    }

    @Test
    public void returnsNullForMissingOrUnparseableInput() {
        assertNull(DateParser.parseTimestamp(null));
        assertNull(DateParser.parseTimestamp("   "));
        // A space in place of the "T" is rejected, not guessed at.
        assertNull(DateParser.parseTimestamp("2024-01-02 03:04:05"));
    }
}
