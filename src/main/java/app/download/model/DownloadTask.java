package app.download.model;

import com.ss.android.socialbase.downloader.p.k;

import java.util.List;
import java.util.Map;

import download.task.info.TaskConfig;

import app.download.info.DownloadSettings;
import app.download.info.RetryPolicy;

import org.json.JSONObject;

/**
 * Contract for a task. DownloadEventListener.onDownloadStart requires a non-null instance of it,
 * while the flags passed with it may be null.
 */
public interface DownloadTask extends DownloadItem {
    String getDownloadUrl();

    String getFileName();

    String getFilePath();

    String getPackageName();

    boolean isSilent();

    boolean isChunked();

    String getTargetName();

    int getStatus();

    DownloadSettings getSettings();

    boolean isEnabled();

    boolean isCompleted();

    int getErrorCode();

    boolean isPaused();

    String getEtag();

    String getMimeType();

    boolean isForeground();

    String getCharset();

    List<String> getIps();

    String getTempPath();

    long getTotalBytes();

    long getCurrentBytes();

    String getBackupUrl();

    TaskConfig findEntry(String key);

    boolean isNotifyEnabled();

    RetryPolicy getRetryPolicy();

    int getTimeout();

    JSONObject getJsonConfig();

    boolean isVerified();

    long getDownloadedBytes();

    boolean isSecure();

    String getRequestHeader();

    int getMaxRetries();

    boolean isSupportPartial();

    List<String> getBackupUrls();

    Map<String, String> getHeaders();

    JSONObject getExtraJson();

    k getHandler();

    String getAppName();

    String getDescription();

    /**
     * The download url the task is registered under; it also serves as the key in
     * DownloadManager2 and UrlKeyCache.
     */
    String getName();

    /** Source of the task (the ad's request id or page); it is part of the url key. */
    String getSourceUri();

    /** Ad / model id; 0 when the task carries none. */
    long getId();

    long getExtValue();

    String getLogExtra();

    JSONObject getExtra();

    boolean isAd();

    int getVersionCode();

    String getVersionName();

    /** Open / web urls of the advertised app, or null. */
    DownloadSettings getDownloadSettings();

    int getModelType();

    String getAppIcon();

    boolean isPatchApplyHandled();

    /** Event tag reported with download events; null when the task has none. */
    String getEventTag();
}
