/*
 * Turns raw strings and numbers into display text: it dashes phone numbers by length, formats the
 * current time, and formats numbers with DecimalFormat patterns after removing grouping commas.
 * The amount setters build on this and pass the result to setTextWithSuffix, which appends a
 * suffix and draws it slightly smaller on a TextView. Every method is static and keeps no state;
 * formatters are created fresh on each call.
 */
package common;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AmountFormatter {
    // Inserts dashes into a phone number according to its length
    public static String formatPhoneNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        // Empty input, or input that already contains a dash, comes back unchanged; only lengths
        // 9, 10 and 11 are split, and any other length is also returned as it is.
        if (!str.equals("") && StringsKt.indexOf(str, "-", 0, false) == -1) {
            int length = str.length();
            // Nine characters split 2-3-4, e.g. 021234567 becomes 02-123-4567.
            if (length == 9) {
                String substring = str.substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String substring2 = str.substring(2, 5);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                String substring3 = str.substring(5);
                Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
                return substring + "-" + substring2 + "-" + substring3;
            }
            if (length != 10) {
                if (length != 11) {
                    return str;
                }
                // Eleven characters split 3-4-4, e.g. 12345678901 becomes 123-4567-8901.
                String substring4 = str.substring(0, 3);
                Intrinsics.checkNotNullExpressionValue(substring4, "substring(...)");
                String substring5 = str.substring(3, 7);
                Intrinsics.checkNotNullExpressionValue(substring5, "substring(...)");
                String substring6 = str.substring(7);
                Intrinsics.checkNotNullExpressionValue(substring6, "substring(...)");
                return substring4 + "-" + substring5 + "-" + substring6;
            }
            String substring7 = str.substring(0, 2);
            Intrinsics.checkNotNullExpressionValue(substring7, "substring(...)");
            // Ten characters starting with 02 split 2-4-4, so 0212345678 becomes 02-1234-5678;
            // other ten-character input falls through to the 3-3-4 split below.
            if (substring7.equals("02")) {
                String substring8 = str.substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(substring8, "substring(...)");
                String substring9 = str.substring(2, 6);
                Intrinsics.checkNotNullExpressionValue(substring9, "substring(...)");
                String substring10 = str.substring(6);
                Intrinsics.checkNotNullExpressionValue(substring10, "substring(...)");
                return substring8 + "-" + substring9 + "-" + substring10;
            }
            // e.g. 1234567890 becomes 123-456-7890.
            String substring11 = str.substring(0, 3);
            Intrinsics.checkNotNullExpressionValue(substring11, "substring(...)");
            String substring12 = str.substring(3, 6);
            Intrinsics.checkNotNullExpressionValue(substring12, "substring(...)");
            String substring13 = str.substring(6);
            Intrinsics.checkNotNullExpressionValue(substring13, "substring(...)");
            return substring11 + "-" + substring12 + "-" + substring13;
        }
        return str;
    }

    /**
     * Uses a new SimpleDateFormat on each call, with the default locale and time zone; an invalid
     * pattern makes the constructor throw.
     */
    public static String formatNow(String pattern) {
        Date date = new Date();
        String format = new SimpleDateFormat(pattern).format(date);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * Commas are removed from data's string form before parsing, so "1,234.6" with pattern #,##0
     * gives 1,235; if parsing fails, the stack trace is printed and zero is formatted with the
     * same pattern.
     */
    public static String formatNumber(Object data, String pattern) {
        Intrinsics.checkNotNullParameter(data, "data");
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        try {
            return decimalFormat.format(Double.parseDouble(StringsKt.replace(data.toString(), ",", "", false)));
        } catch (Exception e) {
            e.printStackTrace();
            return decimalFormat.format(0L);
        }
    }

    /**
     * Appends the fixed suffix after one space; setTextWithSuffix then shrinks only that suffix.
     */
    public static void setAmountText(TextView textView, String formattedAmount) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(formattedAmount, "formattedAmount");
        setTextWithSuffix(textView, formattedAmount, "\uc6d0", " ");
    }

    /**
     * Follows the same parse-and-format path as formatNumber with #,##0, written out inline;
     * 1234567.0 prints as "1234567.0", which formats to 1,234,567 before the suffix is added.
     */
    public static void setAmount(TextView textView, double amount) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Double dValueOf = Double.valueOf(amount);
        DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        String string;
        try {
            string = decimalFormat.format(Double.parseDouble(StringsKt.replace(dValueOf.toString(), ",", "", false)));
        } catch (Exception e) {
            e.printStackTrace();
            string = decimalFormat.format(0L);
        }
        setAmountText(textView, string);
    }

    /**
     * The span covers the last suffix.length() characters of the built text, so it must not start
     * before index 0.
     */
    public static void setTextWithSuffix(TextView textView, String formattedNumber, String suffix, String separator) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(formattedNumber, "formattedNumber");
        String textWithSuffix = formattedNumber + separator + suffix;
        int suffixStart = textWithSuffix.length() - suffix.length();
        // If the suffix is empty, or longer than the whole text, plain text is set with no span.
        if (suffix.length() == 0 || suffixStart < 0) {
            textView.setText(textWithSuffix);
            return;
        }
        // The suffix is drawn 2dp smaller than the rest of the text, but at least 1px
        float density = textView.getResources().getDisplayMetrics().density;
        int smallerSize = (int) (textView.getTextSize() - density * 2.0F);
        // With a text size of 42px and density 3, the suffix gets 42 - 6 = 36px; the cast
        // truncates fractions, and the clamp keeps tiny text at 1px instead of zero or negative.
        int suffixSize = smallerSize < 1 ? 1 : smallerSize;
        SpannableString spannableString = new SpannableString(textWithSuffix);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
        // suffix does not take the smaller size.
        spannableString.setSpan(new AbsoluteSizeSpan(suffixSize), suffixStart, textWithSuffix.length(), 33);
        textView.setText(spannableString);
    }
}
