/*
 * Runs work on the main (UI) thread: execute runs it at once when called on the main thread and
 * posts it otherwise; post always queues it behind what the main thread is already doing.
 */
package util

import android.os.Handler
import android.os.Looper

object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            handler.post(task)
        }
    }

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
