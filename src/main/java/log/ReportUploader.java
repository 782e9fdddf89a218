package log;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import app.marker.Marker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import report.ReportClient;

/**
 * 日志上报：uploads collected log reports through the shared ReportClient (bug-track RPC), and
 * carries the small logging helpers the log classes share (tagged debug log with a priority
 * threshold, stack traces as text). Also reads the EXIF orientation of raw image bytes.
 */
public final class ReportUploader implements Marker {

    /**
     * Client the reports go through; set when the uploader is created (DialogStyler.getInstance).
     */
    public static ReportClient client = null;
    public static ReportUploader instance = null;
    /**
     * Whether log(String) writes to logcat at all.
     */
    public static boolean debug = false;
    /**
     * Lowest android.util.Log priority that is written (0 writes everything, above ASSERT nothing).
     */
    public static int priority = 10;
    /**
     * Prefix tag of the log lines.
     */
    public static String tag = "";

    public ReportUploader() {
    }

    /**
     * Sends one report (a JSON text) through the bug-track service. Returns true only when the
     * service answered and did not report a failure, so the caller keeps the file otherwise.
     */
    public boolean uploadReport(String report) {
        ReportClient reportClient = client;
        if (reportClient == null || reportClient.bugTrackService == null || TextUtils.isEmpty(report)) {
            return false;
        }
        try {
            String result = reportClient.bugTrackService.logCollect(report);
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            try {
                return new JSONObject(result).optBoolean("success", false);
            } catch (Exception notJson) {
                return "true".equalsIgnoreCase(result.trim());
            }
        } catch (Throwable t) {
            logException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
            return false;
        }
    }

    /**
     * Debug line, written only in debug mode and when the priority threshold allows DEBUG.
     */
    public static void log(String message) {
        if (debug && priority <= Log.DEBUG && message != null) {
            Log.d(TextUtils.isEmpty(tag) ? "ReportUploader" : tag, message);
        }
    }

    /**
     * Error line with the stack trace of the exception; always written.
     */
    public static void logException(Exception e) {
        if (e == null) {
            return;
        }
        Log.e(TextUtils.isEmpty(tag) ? "ReportUploader" : tag, getStackTraceString(e));
    }

    /**
     * Stack trace of t as text ("" for null).
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Whether the bytes hold a JPEG image (the only format that carries an EXIF orientation).
     */
    public static boolean isJpeg(byte[] data) {
        return data != null && data.length > 3
                && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 && (data[2] & 0xFF) == 0xFF;
    }

    /**
     * Clockwise rotation in degrees that the EXIF orientation of the image bytes asks for
     * (0, 90, 180 or 270; 0 when there is none or it cannot be read).
     */
    public static int exifRotation(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
