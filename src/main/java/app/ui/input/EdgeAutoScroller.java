/*
 * Turns touches near the edges of a view into automatic scrolling of the list passed to the
 * constructor. On each down or move event, onTouch converts the pointer position into x and y
 * speeds through computeScrollVelocity, which combines computeEdgeValue, the accelerate
 * interpolator and the per-axis limits, and stores them in scroller.c and scroller.d. If
 * canScrollFurther finds room in the y direction, a ScrollRunnable is started: posted after the
 * tap timeout the first time in a gesture, run at once after that. Up and cancel events go through
 * updateScroll. In every float array, index 0 is the x axis and index 1 is the y axis.
 */
package app.ui.input;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import a7.ScrollRunnable;

import g2.k0_2;

import java.util.WeakHashMap;

import m.l1_2;

public final class EdgeAutoScroller implements View.OnTouchListener {
    /**
     * Default activation delay, read once when the class is loaded.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    public final AccelerateInterpolator interpolator;
    public final float[] relativeEdges;
    public final float[] maximumEdges;
    public final float[] relativeVelocity;
    public final float[] minimumVelocity;
    public final float[] maximumVelocity;
    public final l1_2 target;
    public final int edgeType;
    public final int activationDelay;
    public boolean animating;
    public boolean startPending;
    public boolean needsReset;
    public boolean alreadyDelayed;
    public boolean enabled;
    /**
     * Created on the first scroll start and reused afterwards.
     */
    public ScrollRunnable scrollRunnable;
    public final a_2 scroller;
    public final l1_2 listView;

    public EdgeAutoScroller(l1_2 listView) {
        a_2 scroller = new a_2();
        scroller.e = Long.MIN_VALUE;
        scroller.g = -1L;
        scroller.f = 0L;
        this.scroller = scroller;
        this.interpolator = new AccelerateInterpolator();
        float[] relEdges = {0.0f, 0.0f};
        this.relativeEdges = relEdges;
        float[] maxEdges = {Float.MAX_VALUE, Float.MAX_VALUE};
        this.maximumEdges = maxEdges;
        float[] relVelocity = {0.0f, 0.0f};
        this.relativeVelocity = relVelocity;
        float[] minVelocity = {0.0f, 0.0f};
        this.minimumVelocity = minVelocity;
        float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
        this.maximumVelocity = maxVelocity;
        this.target = listView;
        // Velocity limits are scaled by the screen density
        float f = Resources.getSystem().getDisplayMetrics().density;
        // The maximum speed is 1575 dp per second rounded to whole pixels, then divided by 1000 to
        // give pixels per millisecond; at density 2 that is 3150 px/s, or 3.15 px/ms, and the 315
        // dp minimum below gives 0.63 px/ms.
        float f2 = (int) ((1575.0f * f) + 0.5f);
        maxVelocity[0] = f2 / 1000.0f;
        maxVelocity[1] = f2 / 1000.0f;
        float f3 = (int) ((315.0f * f) + 0.5f);
        minVelocity[0] = f3 / 1000.0f;
        minVelocity[1] = f3 / 1000.0f;
        this.edgeType = 1;
        maxEdges[0] = Float.MAX_VALUE;
        maxEdges[1] = Float.MAX_VALUE;
        // Each edge zone is 20% of the view size on its axis, with no absolute cap; relative
        // velocity 0.001 is multiplied by the target size, so a 1000 px tall target gives a base
        // speed of 1 px/ms before clamping.
        relEdges[0] = 0.2f;
        relEdges[1] = 0.2f;
        relVelocity[0] = 0.001f;
        relVelocity[1] = 0.001f;
        this.activationDelay = tapTimeout;
        // Both fields are 500; updateScroll clamps elapsed time to b.
        scroller.a = 500;
        scroller.b = 500;
        this.listView = listView;
    }

    /**
     * Clamps f into [f2, f3], testing the upper bound first.
     */
    public static float clamp(float f, float f2, float f3) {
        if (f > f3) {
            return f3;
        }
        return f < f2 ? f2 : f;
    }

    /**
     * Gives how deep f lies inside an edge zone of size f2. For types 0 and 1 it ramps from 1 at
     * the edge to 0 at the zone border (f = 50 in a 200 px zone gives 0.75); a negative f, past
     * the edge, counts as full strength only while animating with type 1, so a drag that leaves
     * the view keeps scrolling. Type 2 grows with the distance outside; other types and a
     * zero-sized zone give 0.
     */
    public final float computeEdgeValue(float f, float f2) {
        if (f2 != 0.0f) {
            int i = this.edgeType;
            if (i != 0 && i != 1) {
                if (i == 2) {
                    return f < 0.0f ? f / (-f2) : 0.0f;
                }
            } else if (f < f2) {
                if (f >= 0.0f) {
                    return 1.0f - (f / f2);
                }
                if (this.animating && i == 1) {
                    return 1.0f;
                }
                return 0.0f;
            }
        }
        return 0.0f;
    }

    /**
     * Returns a signed speed for axis i from position f in a view of size f2, where f3 is the
     * target's size on that axis. Far-edge strength minus near-edge strength picks the direction,
     * the interpolator eases the magnitude, and the result is scaled by relativeVelocity times f3,
     * then clamped to the speed limits. Example: height 1000, zone 200, y 50 gives -0.75, eased to
     * -0.5625, times 1 px/ms, then raised to the 0.63 minimum at density 2, so -0.63.
     */
    public final float computeScrollVelocity(float f, float f2, float f3, int i) {
        float f4;
        float fClamp = clamp(this.relativeEdges[i] * f2, 0.0f, this.maximumEdges[i]);
        float fComputeEdgeValue = computeEdgeValue(f, fClamp);
        float fComputeEdgeValue2 = computeEdgeValue(f2 - f, fClamp) - fComputeEdgeValue;
        AccelerateInterpolator accelerateInterpolator = this.interpolator;
        if (fComputeEdgeValue2 < 0.0f) {
            f4 = -accelerateInterpolator.getInterpolation(-fComputeEdgeValue2);
        } else {
            if (!(fComputeEdgeValue2 > 0.0f)) {
                f4 = 0.0f;
            } else {
                f4 = accelerateInterpolator.getInterpolation(fComputeEdgeValue2);
            }
        }
        float fClamp3 = clamp(f4, -1.0f, 1.0f);
        // Zero strength returns 0 here instead of being lifted to the minimum speed by the clamp
        // below.
        if (fClamp3 == 0.0f) {
            return 0.0f;
        }
        float[] relVelocity = this.relativeVelocity;
        float f5 = relVelocity[i];
        float[] minVelocity = this.minimumVelocity;
        float f6 = minVelocity[i];
        float[] maxVelocity = this.maximumVelocity;
        float f7 = maxVelocity[i];
        float f8 = f5 * f3;
        if (fClamp3 > 0.0f) {
            return clamp(fClamp3 * f8, f6, f7);
        }
        return -clamp((-fClamp3) * f8, f6, f7);
    }

    /**
     * Only the y speed counts: its sign gives the direction, and a zero speed makes 0/0 NaN, which
     * casts to 0 and yields false. Downward movement stops once the last item is attached and its
     * bottom is within the list height. Upward movement stops once position 0 is shown with its
     * top at or below the list top. An empty list never scrolls.
     */
    public final boolean canScrollFurther() {
        a_2 scroller = this.scroller;
        float f = scroller.d;
        int i = (int) (f / Math.abs(f));
        Math.abs(scroller.c);
        if (i != 0) {
            l1_2 list = this.listView;
            int count = list.getCount();
            if (count != 0) {
                int childCount = list.getChildCount();
                int firstVisiblePosition = list.getFirstVisiblePosition();
                if (i > 0) {
                    if (firstVisiblePosition + childCount >= count && list.getChildAt(childCount - 1).getBottom() <= list.getHeight()) {
                        return false;
                    }
                    return true;
                }
                if (i >= 0 || (firstVisiblePosition <= 0 && list.getChildAt(0).getTop() >= 0)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A run that has not begun yet is cancelled just by clearing animating. Otherwise the scroller
     * is stamped with the current animation time: the time since scroller.e, clamped to 0..b, goes
     * to i, the result of scroller.a at that time goes to h, and the time itself goes to g.
     */
    public final void updateScroll() {
        boolean z = this.startPending;
        a_2 scroller = this.scroller;
        if (z) {
            this.animating = false;
            return;
        }
        long jCurrentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        int i = (int) (jCurrentAnimationTimeMillis - scroller.e);
        int i2 = scroller.b;
        if (i > i2) {
            i = i2;
        } else if (i < 0) {
            i = 0;
        }
        scroller.i = i;
        scroller.h = scroller.a(jCurrentAnimationTimeMillis);
        scroller.g = jCurrentAnimationTimeMillis;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                updateScroll();
                return false;
            }
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return false;
                }
                updateScroll();
                return false;
            }
        } else {
            this.needsReset = true;
            this.alreadyDelayed = false;
        }
        float xComputeScrollVelocity = computeScrollVelocity(motionEvent.getX(), view.getWidth(), this.target.getWidth(), 0);
        float yComputeScrollVelocity = computeScrollVelocity(motionEvent.getY(), view.getHeight(), this.target.getHeight(), 1);
        a_2 scroller = this.scroller;
        scroller.c = xComputeScrollVelocity;
        scroller.d = yComputeScrollVelocity;
        // A run starts only when none is active and the list can still move vertically;
        // startPending marks it as not yet begun, so updateScroll can cancel it.
        if (!this.animating && canScrollFurther()) {
            if (this.scrollRunnable == null) {
                this.scrollRunnable = new ScrollRunnable(14, this);
            }
            this.animating = true;
            this.startPending = true;
            int delay;
            // Only the first start after a down event waits for activationDelay, so a quick tap
            // near an edge does not scroll; later starts in the same gesture run immediately.
            if (!this.alreadyDelayed && (delay = this.activationDelay) > 0) {
                l1_2 targetView = this.target;
                ScrollRunnable runnable = this.scrollRunnable;
                WeakHashMap weakHashMap = k0_2.a;
                targetView.postOnAnimationDelayed(runnable, delay);
            } else {
                this.scrollRunnable.run();
            }
            this.alreadyDelayed = true;
        }
        return false;
    }
}
