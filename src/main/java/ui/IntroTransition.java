/*
 * Leaves the intro screen in two steps handled by the same class. Action 0 fades the root view
 * out, and its end action creates a second instance with action 1, which opens targetClass and
 * finishes the intro.
 */
package ui;

import android.content.Intent;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sfin.sfinpay.activity.IntroActivity;

import app.sfin.sfinpay.databinding.ActivityIntroBinding;

import kotlin.jvm.internal.Intrinsics;

public final class IntroTransition implements Runnable {
    public final int action;
    public final IntroActivity activity;
    public final Class targetClass;

    public IntroTransition(IntroActivity introActivity, Class targetClass, int action) {
        this.action = action;
        this.activity = introActivity;
        this.targetClass = targetClass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IntroActivity introActivity = this.activity;
        Class cls = this.targetClass;
        switch (this.action) {
            case 0:
                ActivityIntroBinding binding = introActivity.binding;
                // The fade takes the root to alpha 0 over 200 ms on a curve that starts fast and
                // eases to a stop, then chains action 1.
                if (binding != null) {
                    ((ConstraintLayout) binding.root).animate().alpha(0.0f).setDuration(200L).setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)).withEndAction(new IntroTransition(introActivity, cls, 1)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                int defaultValue = IntroActivity.DEFAULT_VALUE;
                // The fade can end after the activity has started finishing or was destroyed; in
                // that case nothing is launched.
                if (introActivity.isFinishing() || introActivity.isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(introActivity, (Class<?>) cls);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                introActivity.startActivity(intent);
                // Both animation ids are 0, so the switch adds no window transition of its own
                // after the fade.
                introActivity.overridePendingTransition(0, 0);
                introActivity.finish();
                return;
        }
    }
}
