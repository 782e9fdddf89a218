package app.analytics;

import app.log.AppLog;

/**
 * Records the ad-download statistics events (dialog shows and clicks, download progress actions,
 * install checks) in the app log under the tag "Analytics". Nothing is sent anywhere from here.
 * The event parameters are the download objects of the caller and are logged by their toString.
 */
public final class Analytics {
    public static final String TAG = "Analytics";

    private Analytics() {
    }

    private static void record(String event, Object... params) {
        StringBuilder sb = new StringBuilder(event == null ? "" : event);
        for (Object param : params) {
            if (param != null) {
                sb.append(", ").append(param);
            }
        }
        AppLog.logDebug(TAG, sb.toString());
    }

    // event name first

    public static void logEvent(String event, Object info, Object request, Object extra) {
        record(event, info, request, extra);
    }

    public static void logEvent(String event, Object ext, Object model) {
        record(event, ext, model);
    }

    public static void sendDialogEvent(String event, Object task, Object taskInfo, Object config) {
        record(event, task, taskInfo, config);
    }

    public static void reportModel(String event, Object ext, Object model) {
        record(event, ext, model);
    }

    public static void reportEventJson(String event, Object ext, Object model) {
        record(event, ext, model);
    }

    public static void sendEventSimple(String event, Object ext, Object model) {
        record(event, ext, model);
    }

    // tag, event name, extra JSON, model; a null tag means the default tag

    public static void report(Object tag, String event, Object ext, Object model) {
        record(event, tag, ext, model);
    }

    public static void reportEvent(Object tag, String event, Object ext, Object model) {
        record(event, tag, ext, model);
    }

    public static void sendEvent(Object tag, String event, Object ext, Object model) {
        record(event, tag, ext, model);
    }

    public static void logInstallEvent(Object tag, String event, Object ext, Object record) {
        record(event, tag, ext, record);
    }

    // numeric events of one ad or download

    public static void logAction(long adId, int action) {
        record("action", "adId=" + adId, "action=" + action);
    }

    public static void logDownloadEvent(long adId, int status, Object download) {
        record("download", "adId=" + adId, "status=" + status, download);
    }

    public static void logResult(int actionType, boolean success, long downloadId) {
        record("result", "type=" + actionType, "success=" + success, "downloadId=" + downloadId);
    }

    public static void trackEvent(long adId, int type, Object extra) {
        record("track", "adId=" + adId, "type=" + type, extra);
    }
}
