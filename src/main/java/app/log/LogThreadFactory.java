/*
 * Creates the daemon threads named "AppLog" for the log executor, so a pending log write never
 * keeps the process alive.
 */
package app.log;

import java.util.concurrent.ThreadFactory;

public final class LogThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "AppLog");
        thread.setDaemon(true);
        return thread;
    }
}
