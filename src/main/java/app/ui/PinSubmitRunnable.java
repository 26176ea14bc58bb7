/*
 * Finishes a PIN entry on the keypad sheet: closes the sheet and hands the entered digits to the
 * completion handler. The digits are copied first, because closing the sheet clears the buffer.
 */
package app.ui;

import app.payment.PinCompleteHandler;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PinSubmitRunnable implements Runnable {
    public final PinCompleteHandler onComplete;
    public final StringBuilder pin;
    public final BottomSheetDialog dialog;
    public final int kind;

    public PinSubmitRunnable(PinCompleteHandler onComplete, StringBuilder pin, BottomSheetDialog dialog, int kind) {
        this.onComplete = onComplete;
        this.pin = pin;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String input = this.pin.toString();
        this.dialog.dismiss();
        this.onComplete.invoke(input);
    }
}
