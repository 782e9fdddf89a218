package document;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a log file for every uncaught exception, then lets the previous handler (the system one
 * that shows the crash dialog, or a crash reporter) take over. The application sets app and
 * defaultHandler before installing {@link UncaughtHandler}.
 *
 * <p>Files go to the folder "crash" under the app's external files folder (internal files folder
 * when there is no external storage), named crash-yyyyMMdd-HHmmss.log. Only the newest
 * {@link #MAX_FILES} files are kept.
 */
public class CrashHandler {
    public static final String TAG = "CrashHandler";
    public static final int MAX_FILES = 20;

    public static Application app;
    /**
     * The handler that was installed before ours; may be null.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                File file = writeCrashLog(app, thread, throwable);
                if (file != null) {
                    Log.e(TAG, "crash log written to " + file.getAbsolutePath());
                }
            } catch (Throwable t) {
                // Writing the log must never hide the original crash.
                Log.e(TAG, "could not write crash log", t);
            }
            if (defaultHandler != null && defaultHandler != this) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        }
    }

    /**
     * Writes the report of throwable and returns the file, or null without a context.
     */
    public static File writeCrashLog(Context context, Thread thread, Throwable throwable) throws Exception {
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Date now = new Date();
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        File file = new File(dir, name);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(buildReport(context, thread, throwable, now));
        } finally {
            writer.close();
        }
        trimOldFiles(dir);
        return file;
    }

    /**
     * Time, app version, device, Android version, thread and the full stack trace with causes.
     */
    public static String buildReport(Context context, Thread thread, Throwable throwable, Date time) {
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time)).append('\n');
        sb.append("package: ").append(context.getPackageName()).append('\n');
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Throwable ignored) {
            sb.append("version: unknown\n");
        }
        sb.append("device: ").append(Build.BRAND).append(' ').append(Build.MODEL).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("thread: ").append(thread == null ? "unknown" : thread.getName()).append("\n\n");
        StringWriter stack = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stack);
        if (throwable != null) {
            throwable.printStackTrace(printWriter);
        }
        printWriter.flush();
        sb.append(stack);
        return sb.toString();
    }

    /**
     * Names sort by time, so the oldest files come first and are deleted.
     */
    private static void trimOldFiles(File dir) {
        String[] names = dir.list();
        if (names == null || names.length <= MAX_FILES) {
            return;
        }
        java.util.Arrays.sort(names);
        for (int i = 0; i < names.length - MAX_FILES; i++) {
            new File(dir, names[i]).delete();
        }
    }
}
