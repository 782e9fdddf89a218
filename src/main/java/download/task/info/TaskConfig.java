/*
 * Holds one download task's settings and progress as public fields and exposes them through the
 * DownloadTask interface. Each getter returns one field as it stands, and many getters read a
 * field whose name differs from the method's, so the mapping below is what callers actually get.
 * findEntry is the only interface method that writes, and isCompleted is the only one that
 * computes a value, from mimeValue and json.
 */
package download.task.info;

import com.ss.android.socialbase.downloader.da.y;
import com.ss.android.socialbase.downloader.p.k;

import java.util.List;
import java.util.Map;

import app.download.model.DownloadTask;

import app.download.util.DownloadUtils;

import app.download.info.DownloadSettings;

import app.download.info.RetryPolicy;

import org.json.JSONObject;

/**
 * Nothing is copied or checked: lists, maps and JSON objects are returned by reference, and a
 * field never set comes back as null, 0 or false apart from the initialised defaults.
 */
public final class TaskConfig implements DownloadTask {
    public List<String> urls;
    public List<String> backupUrls;
    public DownloadSettings settings;
    public k handler;
    public RetryPolicy retryPolicy;
    public String name;
    public String packageName;
    public String group;
    public String category;
    public JSONObject headers;
    public Map<String, String> headerMap;
    public JSONObject json;
    public String label;
    public long currentBytes;
    public long totalBytes;
    public long lastModified;
    public String sourceTag;

    public String redirectUrl;
    public String etagValue;
    public String mimeValue;
    public String userAgent;
    public String appName;
    public String appVersion;
    public String savePath;
    public String tempPath;

    /**
     * Initial values seen through the getters: isEnabled, isPaused, isForeground, isVerified and
     * isChunked start true, isSecure and isSupportPartial start false, getTimeout returns 2 and
     * getErrorCode returns 1.
     */
    public boolean enabled = true;
    public boolean allowMobile = true;
    public boolean allowRetry = true;
    public boolean allowResume = true;
    public boolean allowCache = false;
    public int maxRetry = 2;
    public boolean allowNotify = true;
    public int threadCount = 1;
    public boolean resumable;
    public boolean finished;
    public boolean forceDirect = false;
    public int retryCount;
    public int priority;

    // Filled in by DownloadModel.getDownloadInfo.
    public long id;
    public long extValue;
    public String logExtra;
    public JSONObject extra;
    /**
     * Starts true, so isAd reports true for a new config until a caller clears it.
     */
    public boolean isAd = true;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public int modelType;
    public String mimeType;
    public String appIcon;
    public String taskKey;
    public DownloadSettings downloadSettings;
    public String eventTag;
    public boolean patchApplyHandled;

    public static final class Holder {
        /**
         * INSTANCE is an instance field, not static, so every new Holder builds its own
         * TaskConfig.
         */
        public final TaskConfig INSTANCE = new TaskConfig();

        /** The config this holder builds; the same object as INSTANCE. */
        public final TaskConfig config = INSTANCE;
    }

    @Override
    public final TaskConfig findEntry(String value) {
        // Writes redirectUrl, the field getPackageName reads, and returns this for chaining; for
        // example findEntry("x").getPackageName() yields "x".
        this.redirectUrl = value;
        return this;
    }

    @Override
    public final String getFileName() {
        // Reads appName, the same field getAppName returns.
        return this.appName;
    }

    @Override
    public final boolean isChunked() {
        return this.allowNotify;
    }

    @Override
    public final List<String> getBackupUrls() {
        return this.backupUrls;
    }

    @Override
    public final String getDownloadUrl() {
        // Returns mimeValue, the same value isCompleted tests, not the downloadUrl field.
        return this.mimeValue;
    }

    @Override
    public final String getBackupUrl() {
        return this.userAgent;
    }

    @Override
    public final String getEtag() {
        return this.savePath;
    }

    @Override
    public final long getTotalBytes() {
        // Returns lastModified; the totalBytes field is what getDownloadedBytes returns.
        return this.lastModified;
    }

    @Override
    public final String getRequestHeader() {
        return this.category;
    }

    @Override
    public final String getTargetName() {
        return this.name;
    }

    @Override
    public final String getMimeType() {
        // Reads label, which getDescription also returns.
        return this.label;
    }

    @Override
    public final int getMaxRetries() {
        return this.retryCount;
    }

    @Override
    public final String getCharset() {
        return this.sourceTag;
    }

    @Override
    public final int getTimeout() {
        // Returns maxRetry, default 2, while getMaxRetries returns retryCount, default 0.
        return this.maxRetry;
    }

    @Override
    public final k getHandler() {
        return this.handler;
    }

    @Override
    public final boolean isVerified() {
        return this.allowResume;
    }

    @Override
    public final JSONObject getExtraJson() {
        return this.json;
    }

    @Override
    public final long getDownloadedBytes() {
        // Returns totalBytes, while getCurrentBytes returns currentBytes.
        return this.totalBytes;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headerMap;
    }

    @Override
    public final String getName() {
        return this.etagValue;
    }

    @Override
    public final long getCurrentBytes() {
        return this.currentBytes;
    }

    @Override
    public final JSONObject getJsonConfig() {
        return this.headers;
    }

    @Override
    public final boolean isSilent() {
        return this.finished;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isCompleted() {
        // Passes json to y.y and hands that result, together with mimeValue, to
        // DownloadUtils.isPatchMimeType; nothing is cached, so the answer is worked out again on
        // every call.
        y parsedExtra = y.y(json);
        return DownloadUtils.isPatchMimeType(mimeValue, parsedExtra);
    }

    @Override
    public final String getSourceUri() {
        return this.tempPath;
    }

    @Override
    public final String getTempPath() {
        return this.group;
    }

    @Override
    public final String getFilePath() {
        return this.packageName;
    }

    @Override
    public final boolean isNotifyEnabled() {
        return this.resumable;
    }

    @Override
    public final boolean isPaused() {
        return this.allowMobile;
    }

    @Override
    public final boolean isSecure() {
        return this.allowCache;
    }

    @Override
    public final List<String> getIps() {
        return this.urls;
    }

    @Override
    public final RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    @Override
    public final DownloadSettings getSettings() {
        return this.settings;
    }

    @Override
    public final String getPackageName() {
        // Returns redirectUrl, so it reflects the last value passed to findEntry.
        return this.redirectUrl;
    }

    @Override
    public final boolean isForeground() {
        return this.allowRetry;
    }

    @Override
    public final boolean isSupportPartial() {
        return this.forceDirect;
    }

    @Override
    public final int getStatus() {
        return this.priority;
    }

    @Override
    public final int getErrorCode() {
        // Returns threadCount, so it is 1 until a caller changes that field.
        return this.threadCount;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final long getExtValue() {
        return this.extValue;
    }

    @Override
    public final String getLogExtra() {
        return this.logExtra;
    }

    @Override
    public final JSONObject getExtra() {
        return this.extra;
    }

    @Override
    public final boolean isAd() {
        return this.isAd;
    }

    @Override
    public final int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public final String getVersionName() {
        return this.versionName;
    }

    @Override
    public final DownloadSettings getDownloadSettings() {
        return this.downloadSettings;
    }

    @Override
    public final int getModelType() {
        return this.modelType;
    }

    @Override
    public final String getAppIcon() {
        return this.appIcon;
    }

    @Override
    public final boolean isPatchApplyHandled() {
        return this.patchApplyHandled;
    }

    @Override
    public final String getEventTag() {
        return this.eventTag;
    }

    @Override
    public final String getAppName() {
        return this.appName;
    }

    /** The config has no description of its own; the label stands for it. */
    @Override
    public final String getDescription() {
        return this.label;
    }
}
