/*
 * Feedback for a tapped control: a light keyboard-tap vibration on the view, and a CLICK line in the
 * app log naming the view, as every other click handler of the app writes.
 */
package app.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.log.AppLog;

public final class ClickFeedback {

    private ClickFeedback() {
    }

    public static void perform(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        AppLog.logClick(view);
    }
}
