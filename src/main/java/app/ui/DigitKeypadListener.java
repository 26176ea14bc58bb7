/*
 * Handles one keypad key by appending the key's displayed text to a shared PIN buffer and
 * redrawing the dots. Once the buffer reaches two characters, it marks submission and posts
 * PinSubmitRunnable on root after 120 ms.
 */
package app.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.PinCompleteHandler;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class DigitKeypadListener implements View.OnClickListener {
    public final ArrayList dots;
    public final TextView display;
    public final BottomSheetDialog dialog;
    public final Ref.BooleanRef isSubmitting;
    public final LinearLayout pad;
    public final StringBuilder pin;
    public final PinCompleteHandler onComplete;
    public final View root;

    public DigitKeypadListener(Ref.BooleanRef isSubmitting, StringBuilder pin, TextView display, View root,
                               ArrayList dots, LinearLayout pad, PinCompleteHandler onComplete,
                               BottomSheetDialog dialog) {
        this.isSubmitting = isSubmitting;
        this.pin = pin;
        this.display = display;
        this.root = root;
        this.dots = dots;
        this.pad = pad;
        this.onComplete = onComplete;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while a submission is pending or the PIN is already full, so extra
        // presses during the 120 ms delay cannot grow it.
        if (isSubmitting.element || pin.length() >= 2) return;

        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

        CharSequence text = display.getText();
        pin.append(text);
        PinPadHelper.updatePinDots(dots, pad, pin);

        if (pin.length() == 2) {
            // Set before posting, so any tap that arrives before the callback runs is ignored.
            isSubmitting.element = true;
            PinSubmitRunnable callback = new PinSubmitRunnable(onComplete, pin, dialog, 0);
            root.postDelayed(callback, 120L);
        }
    }
}
