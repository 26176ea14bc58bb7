/*
 * Keeps the PIN pad display in step with input. One method redraws the entry dots to match a
 * buffer's length, and the other writes a shuffled order of digits onto the keypad buttons.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sfin.sfinpay.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public abstract class PinPadHelper {

    public static final List<Integer> allowedKeys = CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10});

    public static final void updatePinDots(List arrayList, LinearLayout linearLayout, StringBuilder sb) {
        int i = 0;
        for (Object obj : arrayList) {
            int i2 = i + 1;
            if (i >= 0) {
                ((View) obj).setBackgroundResource(i < sb.length() ? R.drawable.bg_pin_dot_filled : R.drawable.bg_pin_dot_empty);
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        // The content description is rebuilt from the current length on every redraw, so
        // accessibility services always read the entered count.
        linearLayout.setContentDescription(sb.length() + "자리 입력됨, 2자리 중");
    }

    // Puts the digits 0-9 in random order on the keypad buttons
    public static final void shuffleKeypad(SecureRandom secureRandom, List arrayList) {
        int i = 0;
        List digits = CollectionsKt.toList(new IntRange(0, 9));
        // Each button at position i gets the text of shuffled element i, so the button list must
        // have at least as many entries as the shuffled list or get throws
        // IndexOutOfBoundsException.
        Collections.shuffle(digits, secureRandom);
        for (Object obj : digits) {
            int i2 = i + 1;
            if (i >= 0) {
                ((TextView) arrayList.get(i)).setText(String.valueOf(((Number) obj).intValue()));
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }
}
