/*
 * Sets the target view's width to a share of the container's current width. The share is ratio
 * divided by the timeLimitSeconds of sizeSource, clamped to 0..1 by MathUtils.clamp.
 */
package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.math.MathUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResizeWidthAction implements Function0 {
    public final long ratio;
    public final CancelPaymentFragment sizeSource;
    public final View target;
    public final FrameLayout container;

    public ResizeWidthAction(final long ratio, final CancelPaymentFragment sizeSource, final View target, final FrameLayout container) {
        this.ratio = ratio;
        this.sizeSource = sizeSource;
        this.target = target;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        // For example, ratio 30 with timeLimitSeconds 60 gives 0.5 before normalize, so a
        // 400-pixel container gives a 200-pixel width. A container that has not been laid out yet
        // reports width 0.
        final float a = MathUtils.clamp((float)this.ratio / this.sizeSource.timeLimitSeconds, 0f, 1f);
        final View target = this.target;
        final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.width = (int)(this.container.getWidth() * a);
        target.setLayoutParams(layoutParams);
        target.requestLayout();
        return Unit.INSTANCE;
    }
}
