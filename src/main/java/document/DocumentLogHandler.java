/*
 * Each message is written by opening the day's file in append mode, writing one line and closing
 * it again, so no stream is held between calls. isLoggable gates output on the config flag and on
 * PubBaseApplication.instance, and print checks that instance again, because it is the context
 * that locates the log folder.
 */
package document;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmeren.publicklib.PubBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.LogListener;
import log.FileNameUtil;

/**
 * Log listener that appends every message to the daily log file named by FileNameUtil, as
 * "HH:mm:ss.SSS L/tag: message". It writes only while the config is enabled.
 */
public class DocumentLogHandler implements LogListener {
    public final FileNameUtil fileNameUtil;

    public DocumentLogHandler(FileNameUtil fileNameUtil) {
        this.fileNameUtil = fileNameUtil;
    }

    @Override
    public boolean isLoggable() {
        return fileNameUtil != null && fileNameUtil.config.enabled && PubBaseApplication.instance != null;
    }

    @Override
    public void print(int type, @Nullable String tag, @NonNull String message) {
        Context context = PubBaseApplication.instance;
        if (context == null) {
            return;
        }
        Date now = new Date();
        // A null tag falls back to the tag in the config.
        String lineTag = tag != null ? tag : fileNameUtil.config.tag;
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level(type) + "/" + lineTag + ": " + message + "\n";
        // The same now gives both the line's timestamp and the file name, so the two always agree.
        File file = new File(fileNameUtil.getLogDir(context), fileNameUtil.getFileName(now));
        Writer writer = null;
        try {
            // true opens the file for appending, so earlier lines of the day are kept.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(line);
        } catch (Throwable t) {
            // Logging must never break the caller; the failure goes to logcat only.
            Log.w("DocumentLogHandler", "write failed: " + t);
        } finally {
            // writer stays null when opening the file failed, so there is nothing to close.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Maps android.util.Log priorities to one letter, e.g. 5 (Log.WARN) gives "W".
     */
    private static String level(int type) {
        switch (type) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                // Any other value, such as Log.ASSERT (7) or an unknown code, gives "A".
                return "A";
        }
    }
}
