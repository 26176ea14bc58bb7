/*
 * Masks sensitive data for logging, either across a whole text or for a single key/value pair.
 * maskText runs four regex passes in a fixed order (JSON pairs, query-style pairs, bare card
 * numbers, bare mobile numbers) and passes each match to a callback. maskValue picks a masking
 * category from the key name and masks the value by that category; maskDigits is shared by the
 * card-style branch. All state is final: the compiled patterns and the key set.
 */
package app.log;

import app.ui.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class Masker {
    /**
     * Group 1 is a quoted identifier key; group 2 is the raw value, either a quoted string that
     * allows backslash escapes or an optionally negative decimal number, quotes included.
     */
    public static final Regex JSON_VALUE_PATTERN = new Regex("\"([A-Za-z_][A-Za-z0-9_]*)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|-?\\d+(?:\\.\\d+)?)");
    /**
     * The key must follow the start of text, '?', '&', whitespace, ',', '{' or '('; the value may
     * be empty and stops at '&', whitespace, ',', '}' or ')', so "?id=7&pw=x" yields id/7 and
     * pw/x.
     */
    public static final Regex QUERY_PARAM_PATTERN = new Regex("(?<=^|[?&\\s,{(])([A-Za-z_][A-Za-z0-9_]*)=([^&\\s,})]*)");
    /**
     * Matches 13 to 19 digits with at most one space or dash between neighbours; the lookarounds
     * reject runs touching a digit or '*', so numbers already partly starred are not matched
     * again.
     */
    public static final Regex CARD_NUMBER_PATTERN = new Regex("(?<![\\d*])\\d(?:[ -]?\\d){12,18}(?![\\d*])");
    /**
     * Matches mobile numbers with prefix 010, 011 or 016 to 019 and optional dashes, such as
     * 010-1234-5678, with the same digit-or-star guard as the card pattern.
     */
    public static final Regex PHONE_NUMBER_PATTERN = new Regex("(?<![\\d*])(01[016789])-?(\\d{3,4})-?(\\d{4})(?![\\d*])");
    /**
     * Entries are compared with the normalized key, so they must be lowercase and contain no
     * underscores.
     */
    public static final Set SENSITIVE_KEYS = SetsKt.setOf(new String[]{"customername", "buyername", "ceoname", "cardholdername", "holdername", "payername"});

    /**
     * Keyed values are masked first; the '*' they leave behind blocks the later card and phone
     * passes through their lookarounds.
     */
    public static String maskText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        String jsonMasked = JSON_VALUE_PATTERN.replace(text, new ActionDispatcher(20));
        String queryMasked = QUERY_PARAM_PATTERN.replace(jsonMasked, new ActionDispatcher(21));
        String cardMasked = CARD_NUMBER_PATTERN.replace(queryMasked, new ActionDispatcher(22));
        return PHONE_NUMBER_PATTERN.replace(cardMasked, new ActionDispatcher(23));
    }

    /**
     * Output keeps the input length: 13 or more characters keep the first six and last four, so 16
     * digits become 6 digits, 6 stars and 4 digits; 5 to 12 keep only the last four; four or fewer
     * become "***".
     */
    public static String maskDigits(String str) {
        if (str.length() >= 13) {
            return StringsKt.take(str, 6) + StringsKt.repeat("*", str.length() - 10) + StringsKt.takeLast(str, 4);
        } else if (str.length() > 4) {
            return StringsKt.repeat("*", str.length() - 4) + StringsKt.takeLast(str, 4);
        } else {
            return "***";
        }
    }

    public static String maskValue(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        if (value.length() == 0) {
            return value;
        }
        String lowerCase = key.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // After lowercasing with Locale.ROOT and dropping underscores, card_number and cardNumber
        // both read cardnumber. The tests below run in order and the first hit wins, so
        // card_expiry lands in ApiCall.SECRET before any card test, and any key containing
        // "masked" gets ApiCall.NONE even if it also names a card or phone.
        String normalized = StringsKt.replace(lowerCase, "_", "", false);
        // Pick a masking category from the normalized key name
        switch ((!StringsKt.contains(normalized, "password", false) && !StringsKt.contains(normalized, "passwd", false) && !normalized.endsWith("pw")
         ? !normalized.endsWith("token") && !normalized.equals("authorization") && !normalized.equals("sessionid") && !StringsKt.contains(normalized, "secret", false) 
        ? !StringsKt.contains(normalized, "birth", false) && !normalized.equals("verificationcode") && !normalized.equals("cvc") && !normalized.equals("cvv") 
        ? StringsKt.contains(normalized, "card", false) && StringsKt.contains(normalized, "expir", false) ? MaskCategory.SECRET :
        StringsKt.contains(normalized, "expiry", false) ? MaskCategory.SECRET :
        StringsKt.contains(normalized, "masked", false) ? MaskCategory.NONE :
        !StringsKt.contains(normalized, "cardnumber", false) && !StringsKt.contains(normalized, "cardno", false) && !StringsKt.contains(normalized, "cardnum", false) ? !StringsKt.contains(normalized, "phone", false) && !StringsKt.contains(normalized, "telno", false) 
        && !StringsKt.contains(normalized, "mobile", false) && !StringsKt.contains(normalized, "idno", false) ? !SENSITIVE_KEYS.contains(normalized) && !normalized.endsWith("holder") 
        ? StringsKt.contains(normalized, "account", false) && (StringsKt.contains(normalized, "no", false) || StringsKt.contains(normalized, "num", false)) 
        || normalized.equals("bankaccount") || normalized.equals("account") ? MaskCategory.ACCOUNT :
        StringsKt.contains(normalized, "email", false) ? MaskCategory.EMAIL : !StringsKt.contains(normalized, "address", false) && !normalized.equals("addr") && !normalized.endsWith("addr") ? MaskCategory.NONE : MaskCategory.ADDRESS : MaskCategory.NAME : MaskCategory.PHONE : MaskCategory.CARD : MaskCategory.SECRET : MaskCategory.SECRET : MaskCategory.SECRET
                ).ordinal()) {
            case 0:
                return "***";
            case 1:
                // A value that already holds '*' is returned unchanged; the phone and account
                // branches use the same guard.
                if (StringsKt.contains(value, '*', false)) {
                    return value;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < value.length(); i++) {
                    char charAt = value.charAt(i);
                    if (Character.isDigit(charAt)) {
                        sb.append(charAt);
                    }
                }
                // Separators are dropped, so "1234-5678-9012-3456" is masked as 16 bare digits.
                return maskDigits(sb.toString());
            case 2:
                if (StringsKt.contains(value, '*', false)) {
                    return value;
                }
                StringBuilder phoneBuilder = new StringBuilder();
                for (int i = 0; i < value.length(); i++) {
                    char charAt = value.charAt(i);
                    if (Character.isDigit(charAt)) {
                        phoneBuilder.append(charAt);
                    }
                }
                String phoneDigits = phoneBuilder.toString();
                // Fewer than eight digits leave no room to show both ends, so the whole value is
                // hidden.
                if (phoneDigits.length() < 8) {
                    return "***";
                }
                // Shows three leading and four trailing digits: 01012345678 becomes 010****5678.
                return StringsKt.take(phoneDigits, 3) + StringsKt.repeat("*", phoneDigits.length() - 7) + StringsKt.takeLast(phoneDigits, 4);
            case 3:
                // Only the first and last characters stay: one character gives "***", two give the
                // first plus "*", and "abcd" gives "a**d".
                if (value.length() <= 1) {
                    return "***";
                }
                if (value.length() == 2) {
                    return StringsKt.take(value, 1).concat("*");
                }
                return StringsKt.take(value, 1) + StringsKt.repeat("*", value.length() - 2) + StringsKt.takeLast(value, 1);
            case 4:
                if (StringsKt.contains(value, '*', false)) {
                    return value;
                }
                StringBuilder accountBuilder = new StringBuilder();
                for (int i = 0; i < value.length(); i++) {
                    char charAt = value.charAt(i);
                    if (Character.isDigit(charAt)) {
                        accountBuilder.append(charAt);
                    }
                }
                String accountDigits = accountBuilder.toString();
                // Four or fewer digits would show in full, so they are hidden; 1234567890 becomes
                // ******7890.
                if (accountDigits.length() <= 4) {
                    return "***";
                }
                return StringsKt.repeat("*", accountDigits.length() - 4) + StringsKt.takeLast(accountDigits, 4);
            case 5:
                int indexOf = StringsKt.indexOf(value, '@', 0, false);
                if (indexOf <= 0) {
                    return "***";
                }
                String left = StringsKt.take(value, 1);
                String substring = value.substring(indexOf);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                return left + "***" + substring;
            case 6:
                String trimmed = StringsKt.trim((CharSequence) value).toString();
                Pattern whitespace = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
                Intrinsics.checkNotNullParameter(trimmed, "input");
                Matcher matcher = whitespace.matcher(trimmed);
                List<String> words;
                if (!matcher.find()) {
                    words = CollectionsKt.listOf(trimmed.toString());
                } else {
                    ArrayList parts = new ArrayList(10);
                    int start = 0;
                    do {
                        parts.add(trimmed.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    parts.add(trimmed.subSequence(start, trimmed.length()).toString());
                    words = parts;
                }
                // Two words or fewer are hidden entirely; "12 Main Street North" keeps its first
                // two words and becomes "12 Main ***".
                if (words.size() <= 2) {
                    return "***";
                }
                return String.join(" ", CollectionsKt.take(words, 2)) + " ***";
            case 7:
                // These values pass through unmasked, but beyond 500 characters only the length is
                // logged inside the bracketed text.
                if (value.length() > 500) {
                    return "[" + value.length() + "\uc790 \uc0dd\ub7b5]";
                }
                return value;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
