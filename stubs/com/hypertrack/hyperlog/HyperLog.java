// Stand-in for HyperLog (com.hypertrack.hyperlog, library not served): writes each log call at or above the
// log level to logcat and, formatted by the LogFormat, as one line to files/hyperlog/logs.txt (each line
// prefixed by its time in ms and a tab). initialize() drops lines older than the expiry time.
// getDeviceLogs returns the stored lines (null when there are none) and can delete them;
// getDeviceLogsInFile copies them to files/hyperlog/device-logs-<time>.txt.
package com.hypertrack.hyperlog;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lines go to a text file here, and there are only v, w and e. The library keeps its logs in an
 * SQLite database, has d, i and exception calls as well, and can push logs to a server.
 */
public final class HyperLog {

    private static final String TAG = "HyperLog";

    private static File logFile;
    private static LogFormat logFormat;
    private static String senderName = "";
    private static int logLevel = Log.VERBOSE;

    private HyperLog() {
    }

    public static synchronized void initialize(Context context, int expiryTimeInSeconds, LogFormat format) {
        File dir = new File(context.getFilesDir(), "hyperlog");
        dir.mkdirs();
        logFile = new File(dir, "logs.txt");
        logFormat = format;
        senderName = context.getPackageName();
        long oldest = System.currentTimeMillis() - expiryTimeInSeconds * 1000L;
        List<String> kept = new ArrayList<>();
        for (String line : readLines()) {
            if (timeOf(line) >= oldest) {
                kept.add(line);
            }
        }
        writeLines(kept, logFile, false);
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, "VERBOSE", tag, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, "WARN", tag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, "ERROR", tag, message);
    }

    /** The stored lines, oldest first, or null when there are none; deleteLogs removes them afterwards. */
    public static synchronized List<DeviceLogModel> getDeviceLogs(boolean deleteLogs) {
        List<DeviceLogModel> logs = new ArrayList<>();
        for (String line : readLines()) {
            logs.add(new DeviceLogModel(line.substring(line.indexOf('\t') + 1)));
        }
        if (deleteLogs) {
            deleteLogs();
        }
        return logs.isEmpty() ? null : logs;
    }

    public static synchronized void deleteLogs() {
        if (logFile != null) {
            logFile.delete();
        }
    }

    /** A new file holding the stored lines, one per line; the stored lines are kept. */
    public static synchronized File getDeviceLogsInFile(Context context) {
        File dir = new File(context.getFilesDir(), "hyperlog");
        dir.mkdirs();
        File file = new File(dir, "device-logs-" + System.currentTimeMillis() + ".txt");
        List<String> lines = new ArrayList<>();
        for (String line : readLines()) {
            lines.add(line.substring(line.indexOf('\t') + 1));
        }
        writeLines(lines, file, false);
        return file;
    }

    private static synchronized void log(int level, String levelName, String tag, String message) {
        String safeTag = String.valueOf(tag);
        String safeMessage = String.valueOf(message);
        if (level < logLevel) {
            return;
        }
        Log.println(level, safeTag, safeMessage);
        if (logFile == null) {
            return;
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String line = logFormat.format(levelName, safeTag, safeMessage, iso.format(new Date(now)), senderName);
        List<String> one = new ArrayList<>();
        one.add(now + "\t" + line.replace('\n', ' '));
        writeLines(one, logFile, true);
    }

    private static List<String> readLines() {
        List<String> lines = new ArrayList<>();
        if (logFile == null || !logFile.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + logFile, e);
        }
        return lines;
    }

    private static void writeLines(List<String> lines, File file, boolean append) {
        try (Writer writer = new FileWriter(file, append)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }

    private static long timeOf(String line) {
        try {
            return Long.parseLong(line.substring(0, line.indexOf('\t')));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
