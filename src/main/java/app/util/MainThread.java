/*
 * Runs work on the main (UI) thread: post always queues it behind what is already waiting there;
 * execute runs it at once when called on the main thread and queues it otherwise.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
