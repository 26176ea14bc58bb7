/*
 * Sets the Latin letters, digits and their punctuation of a text in Century Gothic while the Korean
 * text keeps the view's own font, as the app shows amounts, card numbers and dates. bold TRUE takes
 * the bold cut, FALSE the regular one, and null follows whether the view's font is bold.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.sfin.sfinpay.R;

import common.TypefaceSpan;

public final class TextStyler {

    private TextStyler() {
    }

    public static CharSequence style(TextView view, String text, Boolean bold) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        boolean useBold;
        if (bold != null) {
            useBold = bold;
        } else {
            Typeface current = view.getTypeface();
            useBold = current != null && current.isBold();
        }
        Context context = view.getContext();
        Typeface latin = ResourcesCompat.getFont(context, useBold ? R.font.century_gothic_gro_bold : R.font.century_gothic_gro);
        if (latin == null) {
            return text;
        }
        SpannableString styled = new SpannableString(text);
        int index = 0;
        while (index < text.length()) {
            if (!isLatin(text.charAt(index))) {
                index++;
                continue;
            }
            int end = index;
            while (end < text.length() && isLatin(text.charAt(end))) {
                end++;
            }
            styled.setSpan(new TypefaceSpan(latin, 0), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = end;
        }
        return styled;
    }

    /** ASCII letters and digits, and the marks that sit inside numbers: , . : - / * + */
    private static boolean isLatin(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || ",.:-/*+".indexOf(c) >= 0;
    }
}
