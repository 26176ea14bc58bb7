/*
 * The task AppLog.flushLog queues behind every earlier record. Because the AppLog executor runs
 * one task at a time in order, it starts only after those records are written; it then forces
 * today's day file to storage so the lines survive a crash that follows.
 */
package tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.log.AppLog;
import logging.LogRecord;

public final class FlushTask implements Runnable {
    @Override
    public final void run() {
        File dir = AppLog.logFile;
        if (dir == null) {
            return;
        }
        File file = LogRecord.dayFile(dir, new Date());
        if (!file.isFile()) {
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(file, true)) {
            stream.getFD().sync();
        } catch (IOException e) {
            // Nothing more can be done for the log; the caller only waits for the barrier.
        }
    }
}
