/*
 * Selects daily log files inside the log directory: only regular files whose whole name is eight
 * digits followed by ".log".
 */
package app.log;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class DayLogFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        if (file.isFile()) {
            String name = file.getName();
            // The pattern is compiled on every call. matches() requires the entire name to fit, so
            // "12345678.log" passes but "12345678.log.bak" and "1234567.log" do not.
            Pattern compile = Pattern.compile("\\d{8}\\.log");
            if (compile.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }
}
