/*
 * Turns an uncaught exception into an ERROR log entry carrying the thread name and stack trace. It
 * then blocks until the log executor has drained and finally hands the exception to the handler it
 * replaced.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.text.StringsKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler installed before this one. It may be null, in which case nothing runs after
     * logging.
     */
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        String stackTrace;
        String message = "앱이 종료됨 (thread=" + thread.getName() + ")";
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            printWriter.flush();
            String trace = stringWriter.toString();
            // The trace is printed into a string and passed through StringsKt.I with 4000, then
            // appended on its own line. A null throwable logs the message alone.
            stackTrace = "\n".concat(StringsKt.take(trace, 4000));
        } else {
            stackTrace = null;
        }
        AppLog.log("ERROR", "[CRASH] " + message + (stackTrace == null ? "" : stackTrace));
        // Wait briefly so the crash entry is written before the process dies.
        AppLog.flushLog();
        // Delegation comes last, so the previous handler (which may end the process) runs only
        // after the crash entry has been flushed.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
