/*
 * Runs one of three delayed steps for the intro screen, chosen by the action number.
 */
package ui;

import android.widget.TextView;

import app.sfin.sfinpay.activity.IntroActivity;

import app.sfin.sfinpay.databinding.ActivityIntroBinding;

import kotlin.jvm.internal.Intrinsics;

public final class IntroTask implements Runnable {
    public final int action;
    public final IntroActivity activity;

    public IntroTask(IntroActivity introActivity, int action) {
        this.action = action;
        this.activity = introActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IntroActivity introActivity = this.activity;
        switch (this.action) {
            case 0:
                // Marks the delay as elapsed and leaves it to proceedIfReady to decide whether the
                // screen can move on.
                introActivity.delayElapsed = true;
                introActivity.proceedIfReady();
                return;
            case 1:
                // The wait message is shown only if loading has not finished by the time this
                // runs; otherwise nothing changes.
                if (!introActivity.loadingDone) {
                    ActivityIntroBinding binding = introActivity.binding;
                    if (binding != null) {
                        ((TextView) binding.messageText).setText("잠시만 기다려 주세요");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            default:
                int defaultValue = IntroActivity.DEFAULT_VALUE;
                // Skipping a finishing or destroyed activity means continueIntro never runs on a
                // screen that is closing.
                if (introActivity.isFinishing() || introActivity.isDestroyed()) {
                    return;
                }
                introActivity.continueIntro();
                return;
        }
    }
}
