/*
 * One queued log line, run on AppLog's single log thread. It appends "time [thread] TAG message"
 * to the day file yyyyMMdd.log inside AppLog.logFile, starting a new day file with the
 * AppLog.deviceInfo header. While AppLog.logFile is unset the line is dropped; a failed write is
 * reported to logcat only, so logging never throws into the app.
 */
package app.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public final class LogRecord implements Runnable {
    public final Date date;
    public final String tag;
    public final String message;
    public final String threadName;

    public LogRecord(Date date, String tag, String message, String threadName) {
        this.date = date;
        this.tag = tag;
        this.message = message;
        this.threadName = threadName;
    }

    @Override
    public final void run() {
        File dir = AppLog.logFile;
        if (dir == null) {
            return;
        }
        // Both formatters are only used on the log thread, so sharing them is safe.
        File dayFile = new File(dir, AppLog.dateFormat.format(this.date) + ".log");
        try {
            dir.mkdirs();
            boolean isNew = !dayFile.exists();
            try (Writer writer = new FileWriter(dayFile, true)) {
                if (isNew) {
                    writer.write(AppLog.deviceInfo());
                }
                writer.write(AppLog.timeFormat.format(this.date) + " [" + this.threadName + "] " + this.tag + " " + this.message + "\n");
            }
        } catch (IOException e) {
            Log.w("AppLog", "log write failed: " + dayFile, e);
        }
    }
}
