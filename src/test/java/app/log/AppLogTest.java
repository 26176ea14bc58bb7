/*
 * Checks that logged lines reach today's day file after a flush, from both AppLog.log and
 * AppLogger.warn. It also checks that listing keeps only regular files named eight digits plus
 * .log, newest first. The second test seeds the log folder with decoys around the three valid
 * names.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import logging.AppLogger;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app log's day files, in the folder App.onCreate gives AppLog. */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void logThenFlushWritesLinesToTodaysDayFile() throws Exception {
        AppLog.log("CLICK", "MainActivity btn_pay \"결제\"");
        AppLogger.INSTANCE.warn("network slow");
        AppLog.flushLog();

        // The file name uses the default time zone, so a run on 15 December 2026 reads
        // 20261215.log.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        File file = new File(AppLog.logFile, today + ".log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("# app.example.shopapp"));
        assertTrue(text, text.contains("CLICK MainActivity btn_pay \"결제\"\n"));
        assertTrue(text, text.contains("WARN network slow\n"));
    }

    @Test
    public void listLogFilesReturnsOnlyDayFilesNewestFirst() throws Exception {
        File dir = AppLog.logFile;
        dir.mkdirs();
        for (String name : new String[] {"20261201.log", "20261215.log", "20261130.log",
                "notes.txt", "2026121.log", "20261210.log.bak"}) {
            new File(dir, name).createNewFile();
        }
        // A directory with a valid day-file name, which the listing must leave out.
        new File(dir, "20261220.log").mkdir();

        List<String> dates = new ArrayList<>();
        for (Object dayFile : AppLog.listLogFiles()) {
            dates.add(((DayFile) dayFile).date);
        }
        // The dates descend: 20261215, then 20261201, then 20261130; the 7-digit, .bak and .txt
        // names are dropped.
        assertEquals(List.of("20261215", "20261201", "20261130"), dates);
    }
}
