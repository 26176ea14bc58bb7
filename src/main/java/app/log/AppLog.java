/*
 * Gathers click, intent, crash and other events into log records and queues them on one background
 * thread, which processes them in call order. Callers only enqueue through log, and flushLog waits
 * for everything queued before it. logFile is treated as the directory holding the eight-digit day
 * files that listLogFiles reads back newest first. deviceInfo builds a text header describing the
 * app build and device.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import device.DeviceIdProvider;

import kotlin.text.StringsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Result.Failure;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import logging.LogRecord;

import tasks.FlushTask;

import kotlin.ResultKt;

public abstract class AppLog {
    /**
     * Null until assigned. While null, listLogFiles returns an empty list. It is volatile, so a
     * value set on one thread is seen by others.
     */
    public static volatile File logFile;
    /**
     * A single worker thread means records and flush tasks run strictly in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new LogThreadFactory());
    public static final SimpleDateFormat dateFormat;
    public static final SimpleDateFormat timeFormat;

    static {
        Locale locale = Locale.KOREA;
        // The yyyyMMdd pattern yields eight digits, the same shape DayLogFileFilter accepts in
        // file names.
        dateFormat = new SimpleDateFormat("yyyyMMdd", locale);
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", locale);
    }

    public static void logClick(View view) {
        String viewName;
        // -1 is View.NO_ID. Views without an id are named by their class alone.
        if (view.getId() == -1) {
            viewName = view.getClass().getSimpleName();
        } else {
            Object obj;
            try {
                // getResourceEntryName throws for ids that are not resource entries, such as
                // generated ids. Any failure falls back to the class simple name.
                obj = view.getResources().getResourceEntryName(view.getId());
            } catch (Throwable th) {
                obj = ResultKt.createFailure(th);
            }
            String simpleName = view.getClass().getSimpleName();
            obj = obj instanceof Failure ? simpleName : obj;
            viewName = (String) obj;
        }
        String findText = findText(view, 0);
        if (findText != null) {
            // A found label is quoted with a leading space, e.g. Pay becomes ` "Pay"`. With no
            // label, nothing is appended.
            findText = " \"" + findText + "\"";
        } else {
            findText = null;
        }
        if (findText == null) {
            findText = "";
        }
        Context context = view.getContext();
        String activityName;
        // Unwrap the context until the hosting activity is found.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                // A context chain that reaches a non-wrapper without passing an Activity is logged
                // as "?".
                activityName = "?";
                break;
            } else if (context instanceof Activity) {
                activityName = context.getClass().getSimpleName();
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        // Produces e.g. `MainActivity btn_pay "Pay"`.
        log("CLICK", activityName + " " + viewName + findText);
    }

    /**
     * Queues a FlushTask and waits up to 3 seconds for it. Since the executor is single-threaded,
     * it completes only after all earlier records. Timeouts, interruptions and rejections are
     * swallowed, so callers never see an exception.
     */
    public static void flushLog() {
        try {
            executor.submit(new FlushTask()).get(3, TimeUnit.SECONDS);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    public static List listLogFiles() {
        File file = logFile;
        if (file == null) {
            return EmptyList.INSTANCE;
        }
        File[] listFiles = file.listFiles(new DayLogFileFilter());
        // listFiles returns null when the path is not a readable directory, which is treated as no
        // files.
        if (listFiles == null) {
            listFiles = new File[0];
        }
        ArrayList arrayList = new ArrayList(listFiles.length);
        for (File dayLogFile : listFiles) {
            String name = dayLogFile.getName();
            // substring(0, 8) cannot fail, because the filter only admits names starting with
            // eight digits.
            String date = name.substring(0, 8);
            arrayList.add(new DayFile(dayLogFile, date));
        }
        // The result is sorted newest date first.
        return CollectionsKt.sortedWith(arrayList, new DayFileComparator());
    }

    /**
     * Tolerates a null intent. The record has the prefix, the data URI or nothing, and then the
     * extras text.
     */
    public static void logIntent(Intent intent, String prefix) {
        String extrasText;
        String dataString = intent != null ? intent.getDataString() : null;
        BaseBundle extras = intent != null ? intent.getExtras() : null;
        Set<String> keys;
        // Keys are sorted so extras appear in a stable order. A missing bundle or a null result
        // from CollectionsKt.v falls back to "데이터 없음".
        if (extras == null || (keys = extras.keySet()) == null
                || (extrasText = CollectionsKt.joinToString(CollectionsKt.sorted(keys), ", ", "", "", -1, "...", key -> key + "=" + extras.get(key))) == null) {
            extrasText = "데이터 없음";
        }
        log("VPOS", prefix + " " + (dataString == null ? "" : dataString) + " " + extrasText);
    }

    public static String deviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        Object deviceId;
        // Any failure reading the device id is logged as "?" instead of aborting the header.
        try {
            deviceId = DeviceIdProvider.INSTANCE.getDeviceId();
        } catch (Throwable th) {
            deviceId = ResultKt.createFailure(th);
        }
        Object obj = deviceId instanceof Failure ? "?" : deviceId;
        // The first line is fixed build text. The second line lists manufacturer, model, Android
        // release, SDK level and device id, and both lines start with "#".
        StringBuilder sb = new StringBuilder("# app.example.shopapp v1.3(4) release api=https://shop.vendor.example/api/v1\n# ");
        sb.append(manufacturer);
        sb.append(" ");
        sb.append(model);
        sb.append(" Android ");
        sb.append(release);
        sb.append("(SDK ");
        sb.append(sdkInt);
        sb.append(") device=");
        sb.append(obj);
        sb.append("\n");
        return sb.toString();
    }

    // Finds a short label for a view; EditText content is never read, and children are searched up to depth 3.
    public static String findText(View view, int i) {
        if (view instanceof EditText) {
            return null;
        }
        // Text is trimmed, and newlines become spaces so the label stays on one log line, before
        // being passed to StringsKt.I with 30.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String singleLine = null;
            CharSequence trimmed = null;
            if (text != null) {
                String textString = text.toString();
                if (textString != null) {
                    trimmed = StringsKt.trim(textString);
                }
                if (trimmed != null) {
                    String trimmedString = trimmed.toString();
                    if (trimmedString != null) {
                        singleLine = trimmedString.replace('\n', ' ');
                    }
                }
            }
            if (singleLine == null) {
                return null;
            }
            String truncated = StringsKt.take(singleLine, 30);
            // An empty result becomes null and falls through to the final return null.
            if (truncated.length() <= 0) {
                truncated = null;
            }
            if (truncated != null) {
                return truncated;
            }
        } else {
            // For other views, a non-blank content description is used first.
            CharSequence contentDescription = view.getContentDescription();
            String description = contentDescription != null ? contentDescription.toString() : null;
            if (description != null) {
                if (StringsKt.isBlank(description)) {
                    description = null;
                }
                if (description != null) {
                    return StringsKt.take(description, 30);
                }
            }
            if (view instanceof ViewGroup) {
                // The clicked view is depth 0, so its descendants are searched down to depth 3. A
                // ViewGroup at depth 3 is checked for its own description but not its children.
                // The first hit in depth-first child order wins.
                if (i < 3) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childCount = viewGroup.getChildCount();
                    for (int i2 = 0; i2 < childCount; i2++) {
                        View childAt = viewGroup.getChildAt(i2);
                        String findText = findText(childAt, i + 1);
                        if (findText != null) {
                            return findText;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    public static void log(String tag, String message) {
        // The timestamp and thread name are captured on the calling thread, so they describe the
        // caller and not the log thread.
        executor.execute(new LogRecord(new Date(), tag, message, Thread.currentThread().getName()));
    }
}
