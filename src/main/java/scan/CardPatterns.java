/*
 * The patterns the card scan reads out of recognised text (ui.CardScanCallback). CARD_NUMBER finds
 * a 16-digit card number printed as four groups of four digits, with or without a space or hyphen
 * between them; its four groups joined give the digits (the caller then checks them with Luhn).
 * EXPIRY finds an expiry date printed as MM/YY: group 1 is the month (01 to 12), group 2 the
 * two-digit year. Neither matches inside a longer run of digits.
 */
package scan;

import kotlin.text.Regex;

public final class CardPatterns {

    public static final Regex CARD_NUMBER = new Regex("(?<!\\d)(\\d{4})[ -]?(\\d{4})[ -]?(\\d{4})[ -]?(\\d{4})(?!\\d)");

    public static final Regex EXPIRY = new Regex("(?<!\\d)(0[1-9]|1[0-2]) ?/ ?(\\d{2})(?!\\d)");

    private CardPatterns() {
    }
}
