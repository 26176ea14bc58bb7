/*
 * One log entry queued by AppLog.log. It runs on the AppLog thread and appends a line with the
 * caller's time, thread, tag and message to the day file yyyyMMdd.log inside AppLog.logFile. A day
 * file starts with the deviceInfo header when it is first created. Nothing is written while
 * logFile is unset, and write failures are dropped so logging never disturbs the app.
 */
package logging;

import app.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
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

    /**
     * The day file for a date, e.g. 20261216.log under dir.
     */
    public static File dayFile(File dir, Date date) {
        return new File(dir, AppLog.dateFormat.format(date) + ".log");
    }

    @Override
    public final void run() {
        File dir = AppLog.logFile;
        if (dir == null) {
            return;
        }
        // The formatters are shared, which is safe because only the AppLog thread uses them.
        File file = dayFile(dir, this.date);
        String line = AppLog.timeFormat.format(this.date) + " [" + this.threadName + "] " + this.tag + " " + this.message + "\n";
        try {
            dir.mkdirs();
            boolean isNew = !file.exists();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                if (isNew) {
                    writer.write(AppLog.deviceInfo());
                }
                writer.write(line);
            }
        } catch (IOException e) {
            // The log is best effort: a full or missing disk loses the line, not the app.
        }
    }
}
