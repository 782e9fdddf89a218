package ad.download.cache;

import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.ats.lu;

import java.util.Collection;

import app.download.DownloadModel;

import app.download.task.AppHolder;

import org.json.JSONObject;

/**
 * Writes each model as JSON, keyed by its modelId in decimal form. loadCachedModels reads the same
 * key back with Long.valueOf.
 */
public final class SaveEventsTask implements Runnable {

    public final Collection models;
    public final DownloadEventCache manager;

    public SaveEventsTask(DownloadEventCache manager, Collection models) {
        this.manager = manager;
        this.models = models;
    }

    @Override
    public final void run() {
        this.manager.getClass();
        SharedPreferences.Editor editor = lu.y(AppHolder.getContext(), "sp_ad_download_event", 0).edit();
        for (Object model : (Collection<DownloadModel>) this.models) {
            if (model != null) {
                long modelId = ((DownloadModel) model).modelId;
                // Id 0 is never written. Negative ids are written but dropped again on load.
                if (modelId != 0) {
                    String key = String.valueOf(modelId);
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("mId", ((DownloadModel) model).modelId);
                        jSONObject.put("mExtValue", ((DownloadModel) model).extValue);
                        jSONObject.put("mLogExtra", ((DownloadModel) model).logExtra);
                        jSONObject.put("mDownloadStatus", ((DownloadModel) model).downloadStatus);
                        jSONObject.put("mPackageName", ((DownloadModel) model).packageName);
                        jSONObject.put("mIsAd", ((DownloadModel) model).isAd);
                        jSONObject.put("mTimeStamp", ((DownloadModel) model).timeStamp);
                        jSONObject.put("mExtras", ((DownloadModel) model).extras);
                        jSONObject.put("mVersionCode", ((DownloadModel) model).versionCode);
                        jSONObject.put("mVersionName", ((DownloadModel) model).versionName);
                        jSONObject.put("mDownloadId", ((DownloadModel) model).downloadId);
                        jSONObject.put("mIsV3Event", ((DownloadModel) model).isV3Event);
                        jSONObject.put("mScene", ((DownloadModel) model).scene);
                        jSONObject.put("mEventTag", ((DownloadModel) model).eventTag);
                        jSONObject.put("mEventRefer", ((DownloadModel) model).eventRefer);
                        jSONObject.put("mDownloadUrl", ((DownloadModel) model).downloadUrl);
                        jSONObject.put("mEnableBackDialog", ((DownloadModel) model).enableBackDialog);
                        // These three flags are read with get(), so each value is a snapshot taken
                        // at write time.
                        jSONObject.put("hasSendInstallFinish", ((DownloadModel) model).hasSentInstallFinish.get());
                        jSONObject.put("hasSendDownloadFailedFinally", ((DownloadModel) model).hasSentDownloadFailedFinally.get());
                        jSONObject.put("hasDoRebootMarketInstallFinishCheck", ((DownloadModel) model).hasDoneRebootMarketCheck.get());
                        jSONObject.put("mLastFailedErrCode", ((DownloadModel) model).lastFailedErrCode);
                        jSONObject.put("mLastFailedErrMsg", ((DownloadModel) model).lastFailedErrMsg);
                        jSONObject.put("mOpenUrl", ((DownloadModel) model).openUrl);
                        jSONObject.put("mLinkMode", ((DownloadModel) model).linkMode);
                        jSONObject.put("mDownloadMode", ((DownloadModel) model).downloadMode);
                        jSONObject.put("mModelType", ((DownloadModel) model).modelType);
                        jSONObject.put("mAppName", ((DownloadModel) model).appName);
                        jSONObject.put("mAppIcon", ((DownloadModel) model).appIcon);
                        jSONObject.put("mDownloadFailedTimes", ((DownloadModel) model).downloadFailedTimes);
                        // A resume time of 0 falls back to the model's timeStamp. For example,
                        // timeStamp 1000 with no resume time stores mRecentDownloadResumeTime
                        // 1000.
                        long j = ((DownloadModel) model).recentDownloadResumeTime;
                        if (j == 0) {
                            j = ((DownloadModel) model).timeStamp;
                        }
                        jSONObject.put("mRecentDownloadResumeTime", j);
                        jSONObject.put("mClickPauseTimes", ((DownloadModel) model).clickPauseTimes);
                        jSONObject.put("mJumpInstallTime", ((DownloadModel) model).jumpInstallTime);
                        jSONObject.put("mCancelInstallTime", ((DownloadModel) model).cancelInstallTime);
                        jSONObject.put("mLastFailedResumeCount", ((DownloadModel) model).lastFailedResumeCount);
                        jSONObject.put("mIsUpdateDownload", ((DownloadModel) model).isUpdateDownload);
                        jSONObject.put("mOriginMimeType", ((DownloadModel) model).originMimeType);
                        jSONObject.put("mIsPatchApplyHandled", ((DownloadModel) model).patchApplyHandled);
                        jSONObject.put("downloadFinishReason", ((DownloadModel) model).downloadFinishReason);
                        jSONObject.put("clickDownloadTime", ((DownloadModel) model).clickDownloadTime);
                        jSONObject.put("clickDownloadSize", ((DownloadModel) model).clickDownloadSize);
                        jSONObject.put("installAfterCleanSpace", ((DownloadModel) model).installAfterCleanSpace);
                        jSONObject.put("funnelType", ((DownloadModel) model).funnelType);
                        jSONObject.put("webUrl", ((DownloadModel) model).webUrl);
                        jSONObject.put("enableShowComplianceDialog", ((DownloadModel) model).enableComplianceDialog);
                        jSONObject.put("isAutoDownloadOnCardShow", ((DownloadModel) model).isAutoDownloadOnCardShow);
                        // Booleans under these four keys are stored as the ints 1 or 0, not as
                        // JSON booleans.
                        jSONObject.put("enable_new_activity", ((DownloadModel) model).enableNewActivity ? 1 : 0);
                        jSONObject.put("enable_pause", ((DownloadModel) model).enablePause ? 1 : 0);
                        jSONObject.put("enable_ah", ((DownloadModel) model).enableAh ? 1 : 0);
                        jSONObject.put("enable_am", ((DownloadModel) model).enableAm ? 1 : 0);
                        // putOpt leaves the key out when the value is null.
                        jSONObject.putOpt("intent_jump_browser_success", ((DownloadModel) model).intentJumpBrowserSuccess);
                        jSONObject.put("task_key", ((DownloadModel) model).taskKey);
                        jSONObject.putOpt("market_install_finish_check_start_timestamp", ((DownloadModel) model).marketInstallCheckStartTime);
                        jSONObject.putOpt("download_pause_timestamp", ((DownloadModel) model).pauseTimestamp);
                        jSONObject.putOpt("download_finish_timestamp", ((DownloadModel) model).finishTimestamp);
                    } catch (Exception e) {
                        AppHolder.getLogSink().error(e, "NativeDownloadModel toJson");
                    }
                    editor.putString(key, jSONObject.toString());
                }
            }
        }
        // All models in the batch are committed together, without blocking.
        editor.apply();
    }
}
