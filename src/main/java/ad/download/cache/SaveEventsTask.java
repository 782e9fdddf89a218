/*
 * Writes each given model as JSON into the sp_ad_download_event preferences under its id as a
 * decimal string, the layout that DownloadEventCache.loadCachedModels reads back.
 * DownloadEventCache.cacheModel builds this task with one model and runs it on the thread pool.
 * All models share one editor, so they are written in a single apply.
 */
package ad.download.cache;

import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.ats.lu;

import java.util.Collection;

import app.download.DownloadModel;

import app.download.task.AppHolder;

import org.json.JSONObject;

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
        // Each element is cast to DownloadModel, so any other type throws ClassCastException and
        // stops the run before apply.
        for (Object model : (Collection<DownloadModel>) this.models) {
            if (model != null) {
                long modelId = ((DownloadModel) model).modelId;
                // Id 0 is never written. Negative ids are written, but loadCachedModels drops them
                // on reading because it keeps only ids above 0.
                if (modelId != 0) {
                    // Id 42 becomes key "42", which Long.valueOf turns back into 42 on load.
                    String key = String.valueOf(modelId);
                    // A fresh object for each model, so fields of one model never carry into the
                    // next.
                    JSONObject json = new JSONObject();
                    try {
                        // The key names below are the stored format that DownloadModel.fromJson
                        // receives on load, so renaming one on this side alone changes what is
                        // read back.
                        json.put("mId", ((DownloadModel) model).modelId);
                        json.put("mExtValue", ((DownloadModel) model).extValue);
                        json.put("mLogExtra", ((DownloadModel) model).logExtra);
                        json.put("mDownloadStatus", ((DownloadModel) model).downloadStatus);
                        json.put("mPackageName", ((DownloadModel) model).packageName);
                        json.put("mIsAd", ((DownloadModel) model).isAd);
                        json.put("mTimeStamp", ((DownloadModel) model).timeStamp);
                        json.put("mExtras", ((DownloadModel) model).extras);
                        json.put("mVersionCode", ((DownloadModel) model).versionCode);
                        json.put("mVersionName", ((DownloadModel) model).versionName);
                        json.put("mDownloadId", ((DownloadModel) model).downloadId);
                        json.put("mIsV3Event", ((DownloadModel) model).isV3Event);
                        json.put("mScene", ((DownloadModel) model).scene);
                        json.put("mEventTag", ((DownloadModel) model).eventTag);
                        json.put("mEventRefer", ((DownloadModel) model).eventRefer);
                        json.put("mDownloadUrl", ((DownloadModel) model).downloadUrl);
                        json.put("mEnableBackDialog", ((DownloadModel) model).enableBackDialog);
                        // The three flags are atomic, so get() stores their current boolean value
                        // rather than the wrapper object.
                        json.put("hasSendInstallFinish", ((DownloadModel) model).hasSentInstallFinish.get());
                        json.put("hasSendDownloadFailedFinally", ((DownloadModel) model).hasSentDownloadFailedFinally.get());
                        json.put("hasDoRebootMarketInstallFinishCheck", ((DownloadModel) model).hasDoneRebootMarketCheck.get());
                        json.put("mLastFailedErrCode", ((DownloadModel) model).lastFailedErrCode);
                        json.put("mLastFailedErrMsg", ((DownloadModel) model).lastFailedErrMsg);
                        json.put("mOpenUrl", ((DownloadModel) model).openUrl);
                        json.put("mLinkMode", ((DownloadModel) model).linkMode);
                        json.put("mDownloadMode", ((DownloadModel) model).downloadMode);
                        json.put("mModelType", ((DownloadModel) model).modelType);
                        json.put("mAppName", ((DownloadModel) model).appName);
                        json.put("mAppIcon", ((DownloadModel) model).appIcon);
                        json.put("mDownloadFailedTimes", ((DownloadModel) model).downloadFailedTimes);
                        // An unset resume time falls back to timeStamp: with
                        // recentDownloadResumeTime 0 and timeStamp 1000, 1000 is stored.
                        long resumeTime = ((DownloadModel) model).recentDownloadResumeTime;
                        if (resumeTime == 0) {
                            resumeTime = ((DownloadModel) model).timeStamp;
                        }
                        json.put("mRecentDownloadResumeTime", resumeTime);
                        json.put("mClickPauseTimes", ((DownloadModel) model).clickPauseTimes);
                        json.put("mJumpInstallTime", ((DownloadModel) model).jumpInstallTime);
                        json.put("mCancelInstallTime", ((DownloadModel) model).cancelInstallTime);
                        json.put("mLastFailedResumeCount", ((DownloadModel) model).lastFailedResumeCount);
                        json.put("mIsUpdateDownload", ((DownloadModel) model).isUpdateDownload);
                        json.put("mOriginMimeType", ((DownloadModel) model).originMimeType);
                        json.put("mIsPatchApplyHandled", ((DownloadModel) model).patchApplyHandled);
                        json.put("downloadFinishReason", ((DownloadModel) model).downloadFinishReason);
                        json.put("clickDownloadTime", ((DownloadModel) model).clickDownloadTime);
                        json.put("clickDownloadSize", ((DownloadModel) model).clickDownloadSize);
                        json.put("installAfterCleanSpace", ((DownloadModel) model).installAfterCleanSpace);
                        json.put("funnelType", ((DownloadModel) model).funnelType);
                        json.put("webUrl", ((DownloadModel) model).webUrl);
                        json.put("enableShowComplianceDialog", ((DownloadModel) model).enableComplianceDialog);
                        json.put("isAutoDownloadOnCardShow", ((DownloadModel) model).isAutoDownloadOnCardShow);
                        // These four booleans are stored as 1 or 0 instead of true or false.
                        json.put("enable_new_activity", ((DownloadModel) model).enableNewActivity ? 1 : 0);
                        json.put("enable_pause", ((DownloadModel) model).enablePause ? 1 : 0);
                        json.put("enable_ah", ((DownloadModel) model).enableAh ? 1 : 0);
                        json.put("enable_am", ((DownloadModel) model).enableAm ? 1 : 0);
                        // putOpt adds nothing when the value is null.
                        json.putOpt("intent_jump_browser_success", ((DownloadModel) model).intentJumpBrowserSuccess);
                        json.put("task_key", ((DownloadModel) model).taskKey);
                        json.putOpt("market_install_finish_check_start_timestamp", ((DownloadModel) model).marketInstallCheckStartTime);
                        json.putOpt("download_pause_timestamp", ((DownloadModel) model).pauseTimestamp);
                        json.putOpt("download_finish_timestamp", ((DownloadModel) model).finishTimestamp);
                    } catch (Exception e) {
                        // A failed put ends the filling early, but the fields set before it are
                        // kept.
                        AppHolder.getLogSink().error(e, "NativeDownloadModel toJson");
                    }
                    // This runs even after an exception, so a partly filled JSON can be stored for
                    // this id.
                    editor.putString(key, json.toString());
                }
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // with no result to check.
        editor.apply();
    }
}
