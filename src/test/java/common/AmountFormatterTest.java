/*
 * Checks AmountFormatter's two static helpers against fixed strings: formatPhoneNumber groups
 * digits by length and area prefix, and formatNumber applies a "#,##0" pattern to a string or a
 * double.
 */
package common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** AmountFormatter's phone dashing by length and its comma-tolerant number formatting. */
public class AmountFormatterTest {

    @Test
    public void dashesPhoneNumbersByLength() {
        // The 02 prefix takes two digits: 9 digits give 2-3-4 and 10 give 2-4-4. Other 10-digit
        // numbers give 3-3-4, and 11 digits give 3-4-4.
        assertEquals("02-123-4567", AmountFormatter.formatPhoneNumber("021234567"));
        assertEquals("02-1234-5678", AmountFormatter.formatPhoneNumber("0212345678"));
        assertEquals("031-123-4567", AmountFormatter.formatPhoneNumber("0311234567"));
        assertEquals("010-1234-5678", AmountFormatter.formatPhoneNumber("01012345678"));
        // Already-dashed, too-short and empty input comes back unchanged.
        assertEquals("010-1234-5678", AmountFormatter.formatPhoneNumber("010-1234-5678"));
        assertEquals("12345", AmountFormatter.formatPhoneNumber("12345"));
        assertEquals("", AmountFormatter.formatPhoneNumber(""));
    }

    @Test
    public void formatsNumbersIgnoringCommasAndFallsBackToZero() {
        // "1,234.6" loses its commas, parses as 1234.6 and rounds to 1,235. Unparseable text gives
        // "0".
        assertEquals("1,235", AmountFormatter.formatNumber("1,234.6", "#,##0"));
        assertEquals("1,234,567", AmountFormatter.formatNumber(1234567.0, "#,##0"));
        assertEquals("0", AmountFormatter.formatNumber("abc", "#,##0"));
    }
}
