/*
 * Adapts a Runnable to Choreographer's frame callback so it runs on a frame; the frame time is
 * ignored and both kind values run the action the same way.
 */
package d3;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Runnable action;

    public RunnableFrameCallback(int i, Runnable runnable) {
        this.kind = i;
        this.action = runnable;
    }

    @Override
    public final void doFrame(long j) {
        int i = this.kind;
        Runnable runnable = this.action;
        switch (i) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
