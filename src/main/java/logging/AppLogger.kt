/*
 * The app's one logger. Each level writes the message to logcat under one tag; error can carry the
 * throwable that caused it, whose stack trace is written after the message. Every line is also
 * written to the app's log files through AppLog under its level name.
 */
package logging

import android.util.Log
import app.log.AppLog

object AppLogger {
    private const val TAG = "SfinPay"

    /** The logger itself, under the name its callers use (AppLogger.logger.info(...)). */
    @JvmField
    val logger: AppLogger = this

    fun log(message: String) = write(Log.INFO, message, null)

    fun debug(message: String) = write(Log.DEBUG, message, null)

    fun info(message: String) = write(Log.INFO, message, null)

    fun warn(message: String) = write(Log.WARN, message, null)

    fun error(message: String) = write(Log.ERROR, message, null)

    fun error(throwable: Throwable?, message: String) = write(Log.ERROR, message, throwable)

    private fun write(priority: Int, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, TAG, text)
        // The same line goes to the app's day log files, tagged with its level.
        val levelTag = when (priority) {
            Log.DEBUG -> "DEBUG"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            else -> "INFO"
        }
        AppLog.log(levelTag, text)
    }
}
