/*
 * Runs a Runnable once on the next frame of the calling looper thread's Choreographer.
 */
package d3;

import android.view.Choreographer;

public abstract class FrameUtils {
    public static void postFrame(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new RunnableFrameCallback(0, runnable));
    }
}
