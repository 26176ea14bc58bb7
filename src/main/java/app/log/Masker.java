/*
 * Masks sensitive data for logging, either across a whole text or for a single key/value pair.
 * maskText runs four regex passes in a fixed order (JSON pairs, query-style pairs, bare card
 * numbers, bare mobile numbers) and passes each match to a callback. maskValue picks a masking
 * category from the key name and masks the value by that category; maskDigits is shared by the
 * card-style branch. All state is final: the compiled patterns and the key set.
 */
package app.log;

import app.ui.ActionDispatcher;

import app.task.DateFormatUtil;

import errors.StartupException;

import text.MaskPattern;
import text.StringReplacer;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collections.CollectionUtils;
import collections.ListHelper;
import collections.ListUtils;

import format.MessageFormatter;

import internal.Intrinsics;

public abstract class Masker {
    /**
     * Group 1 is a quoted identifier key; group 2 is the raw value, either a quoted string that
     * allows backslash escapes or an optionally negative decimal number, quotes included.
     */
    public static final MaskPattern JSON_VALUE_PATTERN = new MaskPattern("\"([A-Za-z_][A-Za-z0-9_]*)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|-?\\d+(?:\\.\\d+)?)");
    /**
     * The key must follow the start of text, '?', '&', whitespace, ',', '{' or '('; the value may
     * be empty and stops at '&', whitespace, ',', '}' or ')', so "?id=7&pw=x" yields id/7 and
     * pw/x.
     */
    public static final MaskPattern QUERY_PARAM_PATTERN = new MaskPattern("(?<=^|[?&\\s,{(])([A-Za-z_][A-Za-z0-9_]*)=([^&\\s,})]*)");
    /**
     * Matches 13 to 19 digits with at most one space or dash between neighbours; the lookarounds
     * reject runs touching a digit or '*', so numbers already partly starred are not matched
     * again.
     */
    public static final MaskPattern CARD_NUMBER_PATTERN = new MaskPattern("(?<![\\d*])\\d(?:[ -]?\\d){12,18}(?![\\d*])");
    /**
     * Matches mobile numbers with prefix 010, 011 or 016 to 019 and optional dashes, such as
     * 010-1234-5678, with the same digit-or-star guard as the card pattern.
     */
    public static final MaskPattern PHONE_NUMBER_PATTERN = new MaskPattern("(?<![\\d*])(01[016789])-?(\\d{3,4})-?(\\d{4})(?![\\d*])");
    /**
     * Entries are compared with the normalized key, so they must be lowercase and contain no
     * underscores.
     */
    public static final Set SENSITIVE_KEYS = ListUtils.setOf(new String[]{"customername", "buyername", "ceoname", "cardholdername", "holdername", "payername"});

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
            return MessageFormatter.format(StringUtils.left(6, str), StringReplacer.repeat(str.length() - 10, "*"), StringUtils.right(4, str));
        } else if (str.length() > 4) {
            return DateFormatUtil.concat(StringReplacer.repeat(str.length() - 4, "*"), StringUtils.right(4, str));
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
        String normalized = StringReplacer.replace(lowerCase, "_", "");
        // Pick a masking category from the normalized key name
        switch ((!StringUtils.contains(normalized, "password", false) && !StringUtils.contains(normalized, "passwd", false) && !normalized.endsWith("pw")
         ? !normalized.endsWith("token") && !normalized.equals("authorization") && !normalized.equals("sessionid") && !StringUtils.contains(normalized, "secret", false) 
        ? !StringUtils.contains(normalized, "birth", false) && !normalized.equals("verificationcode") && !normalized.equals("cvc") && !normalized.equals("cvv") 
        ? StringUtils.contains(normalized, "card", false) && StringUtils.contains(normalized, "expir", false) ? ApiCall.SECRET :
        StringReplacer.contains(normalized, "expiry", false) ? ApiCall.SECRET :
        StringUtils.contains(normalized, "masked", false) ? ApiCall.NONE :
        !StringUtils.contains(normalized, "cardnumber", false) && !StringUtils.contains(normalized, "cardno", false) && !StringUtils.contains(normalized, "cardnum", false) ? !StringUtils.contains(normalized, "phone", false) && !StringUtils.contains(normalized, "telno", false) 
        && !StringUtils.contains(normalized, "mobile", false) && !StringUtils.contains(normalized, "idno", false) ? !SENSITIVE_KEYS.contains(normalized) && !normalized.endsWith("holder") 
        ? StringUtils.contains(normalized, "account", false) && (StringUtils.contains(normalized, "no", false) || StringUtils.contains(normalized, "num", false)) 
        || normalized.equals("bankaccount") || normalized.equals("account") ? ApiCall.ACCOUNT :
        StringUtils.contains(normalized, "email", false) ? ApiCall.EMAIL : !StringUtils.contains(normalized, "address", false) && !normalized.equals("addr") && !normalized.endsWith("addr") ? ApiCall.NONE : ApiCall.ADDRESS : ApiCall.NAME : ApiCall.PHONE : ApiCall.CARD : ApiCall.SECRET : ApiCall.SECRET : ApiCall.SECRET
                ).ordinal()) {
            case 0:
                return "***";
            case 1:
                // A value that already holds '*' is returned unchanged; the phone and account
                // branches use the same guard.
                if (StringUtils.containsChar(value, '*')) {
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
                if (StringUtils.containsChar(value, '*')) {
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
                return MessageFormatter.format(StringUtils.left(3, phoneDigits), StringReplacer.repeat(phoneDigits.length() - 7, "*"), StringUtils.right(4, phoneDigits));
            case 3:
                // Only the first and last characters stay: one character gives "***", two give the
                // first plus "*", and "abcd" gives "a**d".
                if (value.length() <= 1) {
                    return "***";
                }
                if (value.length() == 2) {
                    return StringUtils.left(1, value).concat("*");
                }
                return MessageFormatter.format(StringUtils.left(1, value), StringReplacer.repeat(value.length() - 2, "*"), StringUtils.right(1, value));
            case 4:
                if (StringUtils.containsChar(value, '*')) {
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
                return DateFormatUtil.concat(StringReplacer.repeat(accountDigits.length() - 4, "*"), StringUtils.right(4, accountDigits));
            case 5:
                int indexOf = StringUtils.indexOf(value, '@', 0, 6);
                if (indexOf <= 0) {
                    return "***";
                }
                String left = StringUtils.left(1, value);
                String substring = value.substring(indexOf);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                return left + "***" + substring;
            case 6:
                String trimmed = StringUtils.trim(value).toString();
                Pattern whitespace = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
                Intrinsics.checkNotNullParameter(trimmed, "input");
                Matcher matcher = whitespace.matcher(trimmed);
                List<String> words;
                if (!matcher.find()) {
                    words = CollectionUtils.singletonList(trimmed.toString());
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
                return DateFormatUtil.concat(ListHelper.joinToString(ListHelper.take(words, 2), " ", null, null, null, 62), " ***");
            case 7:
                // These values pass through unmasked, but beyond 500 characters only the length is
                // logged inside the bracketed text.
                if (value.length() > 500) {
                    return MessageFormatter.format(value.length(), "[", "\uc790 \uc0dd\ub7b5]");
                }
                return value;
            default:
                throw new StartupException();
        }
    }
}
