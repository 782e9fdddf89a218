/*
 * Holds the state of one download in public mutable fields, filled either from a task, its event
 * info and its flags by the four-argument constructor, or from a saved JSONObject by fromJson. The
 * DownloadModelApi getters read these fields back. getDownloadInfo, getEventConfig and
 * getEventInfo build new TaskConfig, TaskFlags and TaskRecord objects from them on every call.
 * fromJson reads each field under a fixed key, and several keys differ from the field names.
 * Nothing is synchronized except the three AtomicBoolean flags.
 */
package app.download;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download.model.DownloadTask;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;
import app.download.info.DownloadSettings;
import app.download.task.AppHolder;
import app.download.util.DownloadUtils;

import download.task.info.TaskConfig;
import download.task.info.TaskFlags;
import download.task.info.TaskRecord;

import org.json.JSONObject;

public final class DownloadModel implements DownloadModelApi {
    /**
     * Both constructors set this to 1, and fromJson falls back to 1 when the key is missing.
     */
    public int funnelType;
    /**
     * Marked transient and never read by fromJson or the constructors, so it starts false in every
     * model built here.
     */
    public transient boolean transientFlag;
    public long modelId = 0;
    public long extValue = 0;
    public String logExtra = null;
    /**
     * Starts at 1, but fromJson reads it with optInt, so a model restored from JSON without the
     * key gets 0.
     */
    public int downloadStatus = 1;
    public String packageName = null;
    public boolean isAd = true;
    public int versionCode = 0;
    public String versionName = null;
    public String downloadUrl = null;
    public boolean enableBackDialog = false;
    public int downloadFailedTimes = 0;
    public int clickPauseTimes = 0;
    public int lastFailedResumeCount = 0;
    public boolean isPendingCheck = false;
    public int lastFailedErrCode = 0;
    public String lastFailedErrMsg = null;
    public boolean isInstallStarted = false;
    public boolean isDownloadFinished = false;
    public String downloadFinishReason = null;
    public boolean isCleanupDone = false;
    public boolean installAfterCleanSpace = false;
    public boolean isRebootChecked = false;
    public boolean isResumable = false;
    public int downloadMode = 0;
    public int linkMode = 0;
    public int modelType = 0;
    public String appName = null;
    public String appIcon = null;
    public String eventTag = null;
    public String eventRefer = null;
    public boolean isV3Event = false;
    public boolean isAutoDownloadOnCardShow = false;
    /**
     * The task constructor sets this to the creation time; fromJson overwrites it only with a
     * positive stored value.
     */
    public long timeStamp = 0;
    public boolean isUpdateDownload = false;
    public boolean patchApplyHandled = false;
    public JSONObject extras = null;
    public int scene = 0;
    public long resumeStartTime = -1;
    public long cancelInstallTime = 0;
    public long jumpInstallTime = 0;
    public long clickDownloadSize = 0;
    public long clickDownloadTime = 0;
    public int downloadId = 0;
    public String originMimeType = null;
    public String openUrl = null;
    public String webUrl = null;
    /**
     * These switches default to true, and fromJson also treats a missing key as enabled.
     */
    public boolean enableNewActivity = true;
    public boolean enableComplianceDialog = true;
    public boolean enablePause = true;
    public boolean enableAh = true;
    public boolean enableAm = true;
    public long recentDownloadResumeTime = 0;
    public boolean intentJumpBrowserSuccess = false;
    public String taskKey = null;
    public long marketInstallCheckStartTime = 0;
    public long pauseTimestamp = 0;
    public long finishTimestamp = 0;
    /**
     * The three flags are final, so fromJson restores them with set on the existing instances
     * instead of reassigning them. Their JSON keys spell the names differently from the fields.
     */
    public final AtomicBoolean hasSentInstallFinish = new AtomicBoolean(false);
    public final AtomicBoolean hasSentDownloadFailedFinally = new AtomicBoolean(false);
    public final AtomicBoolean hasDoneRebootMarketCheck = new AtomicBoolean(false);

    public DownloadModel() {
        this.funnelType = 1;
    }

    /**
     * Every read sits in one try block. If any call throws, for example on a null json, the
     * exception is reported and the model is still returned, with the fields read so far and
     * defaults for the rest. optString yields an empty string rather than null for a missing key,
     * so string fields restored here are non-null even though their field defaults are null.
     */
    public static DownloadModel fromJson(JSONObject json) {
        DownloadModel model = new DownloadModel();
        try {
            model.modelId = DownloadUtils.getLongValue("mId", json);
            model.extValue = DownloadUtils.getLongValue("mExtValue", json);
            model.logExtra = json.optString("mLogExtra");
            model.downloadStatus = json.optInt("mDownloadStatus");
            model.packageName = json.optString("mPackageName");
            model.isAd = json.optBoolean("mIsAd", true);
            // A stored value of zero or below, or a missing key, leaves the field's default of 0.
            long timeStamp = DownloadUtils.getLongValue("mTimeStamp", json);
            if (timeStamp > 0) {
                model.timeStamp = timeStamp;
            }
            model.versionCode = json.optInt("mVersionCode");
            model.versionName = json.optString("mVersionName");
            model.downloadId = json.optInt("mDownloadId");
            boolean isV3Event = json.optBoolean("mIsV3Event");
            model.isV3Event = isV3Event;
            model.scene = json.optInt("mScene");
            model.eventTag = json.optString("mEventTag");
            model.eventRefer = json.optString("mEventRefer");
            model.downloadUrl = json.optString("mDownloadUrl");
            model.enableBackDialog = json.optBoolean("mEnableBackDialog");
            model.hasSentInstallFinish.set(json.optBoolean("hasSendInstallFinish"));
            model.hasSentDownloadFailedFinally.set(json.optBoolean("hasSendDownloadFailedFinally"));
            model.hasDoneRebootMarketCheck.set(json.optBoolean("hasDoRebootMarketInstallFinishCheck"));
            model.lastFailedErrCode = json.optInt("mLastFailedErrCode");
            model.lastFailedErrMsg = json.optString("mLastFailedErrMsg");
            model.openUrl = json.optString("mOpenUrl");
            model.linkMode = json.optInt("mLinkMode");
            model.downloadMode = json.optInt("mDownloadMode");
            model.modelType = json.optInt("mModelType");
            model.appName = json.optString("mAppName");
            model.appIcon = json.optString("mAppIcon");
            model.downloadFailedTimes = json.optInt("mDownloadFailedTimes", 0);
            model.recentDownloadResumeTime = DownloadUtils.getLongValue("mRecentDownloadResumeTime", json);
            model.clickPauseTimes = json.optInt("mClickPauseTimes");
            model.jumpInstallTime = DownloadUtils.getLongValue("mJumpInstallTime", json);
            model.cancelInstallTime = DownloadUtils.getLongValue("mCancelInstallTime", json);
            model.lastFailedResumeCount = json.optInt("mLastFailedResumeCount");
            model.downloadFinishReason = json.optString("downloadFinishReason");
            model.clickDownloadSize = json.optLong("clickDownloadSize");
            model.clickDownloadTime = json.optLong("clickDownloadTime");
            model.isUpdateDownload = json.optBoolean("mIsUpdateDownload");
            model.originMimeType = json.optString("mOriginMimeType");
            model.patchApplyHandled = json.optBoolean("mIsPatchApplyHandled");
            model.installAfterCleanSpace = json.optBoolean("installAfterCleanSpace");
            model.funnelType = json.optInt("funnelType", 1);
            model.webUrl = json.optString("webUrl");
            model.enableComplianceDialog = json.optBoolean("enableShowComplianceDialog", true);
            model.isAutoDownloadOnCardShow = json.optBoolean("isAutoDownloadOnCardShow");
            // Switches are stored as ints. 1 or a missing key gives true; any other value, such as
            // 0 or 2, gives false.
            model.enableNewActivity = json.optInt("enable_new_activity", 1) == 1;
            model.enablePause = json.optInt("enable_pause", 1) == 1;
            model.enableAh = json.optInt("enable_ah", 1) == 1;
            model.enableAm = json.optInt("enable_am", 1) == 1;
            // optJSONObject returns null when the key is missing or does not hold an object, so
            // extras can stay null.
            model.extras = json.optJSONObject("mExtras");
            model.intentJumpBrowserSuccess = json.optBoolean("intent_jump_browser_success");
            // A missing task_key becomes an empty string, which getKey treats as absent and
            // replaces with the download url.
            model.taskKey = json.optString("task_key");
            model.marketInstallCheckStartTime = json.optLong("market_install_finish_check_start_timestamp");
            model.pauseTimestamp = json.optLong("download_pause_timestamp", 0);
            model.finishTimestamp = json.optLong("download_finish_timestamp", 0);
        } catch (Exception e) {
            AppHolder.getLogSink().reportException(e, "NativeDownloadModel fromJson");
        }
        return model;
    }

    /**
     * Copies identity and download fields from appInfo, tag and refer from eventInfo, and the
     * switch settings from eventConfig. enablePause and downloadStatus keep their field defaults.
     */
    public DownloadModel(DownloadTask appInfo, TaskInfo eventInfo, TaskStateFlags eventConfig, int scene) {
        this.funnelType = 1;
        this.modelId = appInfo.getId();
        this.extValue = appInfo.getExtValue();
        this.logExtra = appInfo.getLogExtra();
        this.packageName = appInfo.getPackageName();
        this.extras = appInfo.getExtra();
        this.isAd = appInfo.isAd();
        this.versionCode = appInfo.getVersionCode();
        this.versionName = appInfo.getVersionName();
        this.downloadUrl = appInfo.getDownloadUrl();
        // The open and web urls come from the task's settings only when it has settings; otherwise
        // both stay null.
        if (appInfo.getDownloadSettings() != null) {
            this.openUrl = appInfo.getDownloadSettings().openUrl;
            this.webUrl = appInfo.getDownloadSettings().webUrl;
        }
        this.modelType = appInfo.getModelType();
        this.appName = appInfo.getName();
        this.appIcon = appInfo.getAppIcon();
        this.originMimeType = appInfo.getMimeType();
        this.eventTag = eventInfo.getEventTag();
        this.eventRefer = eventInfo.getEventRefer();
        this.isV3Event = eventInfo.isV3Event();
        this.enableBackDialog = eventConfig.isEnableBackDialog();
        this.linkMode = eventConfig.getLinkMode();
        this.downloadMode = eventConfig.getDownloadMode();
        this.enableComplianceDialog = eventConfig.isEnableShowComplianceDialog();
        this.isAutoDownloadOnCardShow = eventConfig.isAutoDownloadOnCardShow();
        this.enableNewActivity = eventConfig.isEnableNewActivity();
        this.enableAh = eventConfig.isEnableAh();
        this.enableAm = eventConfig.isEnableAm();
        // The scene argument is stored as downloadId, not in the scene field.
        this.downloadId = scene;
        // One clock read feeds both timestamps, so they start out equal.
        long currentTimeMillis = System.currentTimeMillis();
        this.timeStamp = currentTimeMillis;
        this.recentDownloadResumeTime = currentTimeMillis;
        this.patchApplyHandled = appInfo.isPatchApplyHandled();
        // Only a TaskConfig carries a task key. Any other DownloadTask leaves it null, so getKey
        // falls back to the url.
        if (appInfo instanceof TaskConfig) {
            this.taskKey = ((TaskConfig) appInfo).taskKey;
        }
    }

    /**
     * Builds a new TaskFlags on each call. Back dialog maps to cancelled, link mode to retryState,
     * download mode to finishState, the compliance flag to canResume, and enableAh and enableAm to
     * canNotify and canCache. enableNewActivity, enablePause and isAutoDownloadOnCardShow are not
     * carried over.
     */
    public final TaskFlags getEventConfig() {
        TaskFlags config = new TaskFlags();
        config.cancelled = this.enableBackDialog;
        config.retryState = this.linkMode;
        config.finishState = this.downloadMode;
        config.canResume = this.enableComplianceDialog;
        config.canNotify = this.enableAh;
        config.canCache = this.enableAm;
        return config;
    }

    /**
     * Returns a new TaskConfig on each call, so reassigning its fields does not affect this model,
     * though extras is the same JSONObject. Because it is a TaskConfig, passing it back to the
     * constructor keeps the taskKey.
     */
    public final TaskConfig getDownloadInfo() {
        // the holder creates the config instance, which is filled in directly
        TaskConfig.Holder holder = new TaskConfig.Holder();
        TaskConfig config = holder.config;
        config.id = this.modelId;
        config.extValue = this.extValue;
        config.logExtra = this.logExtra;
        config.packageName = this.packageName;
        config.extra = this.extras;
        config.isAd = this.isAd;
        config.versionCode = this.versionCode;
        config.versionName = this.versionName;
        config.downloadUrl = this.downloadUrl;
        // TaskConfig's getDownloadUrl, getName (the url the download is registered under) and
        // getMimeType read these fields
        config.mimeValue = this.downloadUrl;
        config.etagValue = this.downloadUrl;
        config.label = this.originMimeType;
        config.modelType = this.modelType;
        config.mimeType = this.originMimeType;
        config.appName = this.appName;
        config.appIcon = this.appIcon;
        config.taskKey = this.taskKey;
        // Settings are always created here, even when both urls are null. The constructor, by
        // contrast, accepts a task that has no settings.
        config.downloadSettings = new DownloadSettings(this.openUrl, this.webUrl);
        return config;
    }

    @Override
    public final String getEventRefer() {
        return this.eventRefer;
    }

    @Override
    public final int getDownloadId() {
        return this.downloadId;
    }

    @Override
    public final long getModelId() {
        return this.modelId;
    }

    @Override
    public final boolean isV3Event() {
        return this.isV3Event;
    }

    @Override
    public final boolean isEnableNewActivity() {
        return this.enableNewActivity;
    }

    @Override
    public final String getOpenUrl() {
        return this.openUrl;
    }

    @Override
    public final int getFunnelType() {
        return this.funnelType;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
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
    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public final String getEventTag() {
        return this.eventTag;
    }

    @Override
    public final boolean isAd() {
        return this.isAd;
    }

    /**
     * Returns the stored object itself, so a caller's edits change this model's extras.
     */
    @Override
    public final JSONObject getExtras() {
        return this.extras;
    }

    /**
     * This model keeps no log, backup or extra JSON, so these three getters return null and
     * callers must allow for that.
     */
    @Override
    public final JSONObject getLogJson() {
        return null;
    }

    @Override
    public final JSONObject getBackupJson() {
        return null;
    }

    @Override
    public final JSONObject getExtraJson() {
        return null;
    }

    /**
     * Creates a new TaskRecord on each call: eventTag goes to title, eventRefer to message, and
     * isV3Event to failed.
     */
    @Override
    public final TaskInfo getEventInfo() {
        TaskRecord record = new TaskRecord();
        record.title = this.eventTag;
        record.message = this.eventRefer;
        record.failed = this.isV3Event;
        return record;
    }

    @Override
    public final Object getPayload() {
        return null;
    }

    /**
     * Delegates to getDownloadInfo, so each call gets a fresh copy.
     */
    @Override
    public final DownloadTask getAppInfo() {
        return getDownloadInfo();
    }

    @Override
    public final TaskStateFlags getEventConfigInfo() {
        return getEventConfig();
    }

    @Override
    public final List<String> getGrantedPermissions() {
        return null;
    }

    /**
     * Always -1; this model stores no retry limit.
     */
    @Override
    public final int getRetryLimit() {
        return -1;
    }

    /** The download url; downloads are registered under it (see DownloadManager2). */
    public final String getName() {
        return this.downloadUrl;
    }

    /** The model id, which the landing flow uses as the download id. */
    public final long getDownloadedBytes() {
        return this.modelId;
    }

    /** Key of the running download: the task key when one was given, else the url. */
    public final String getKey() {
        // With a null or empty taskKey this returns downloadUrl. With a non-empty taskKey it
        // returns that key whatever the url is.
        return this.taskKey != null && !this.taskKey.isEmpty() ? this.taskKey : this.downloadUrl;
    }
}
