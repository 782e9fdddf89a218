/*
 * Keeps the in-memory download state in id-keyed maps: tasks, task info, state flags, models and
 * install-check records. Models added here are also persisted through DownloadEventCache.
 * CacheLoadTask merges the stored models back in while holding this instance's lock, then sets
 * loaded. Lookups by download id, extra id, URL or package scan the model values one by one and
 * return the first match. createWrapper joins the three per-id maps into one DownloadModelWrapper.
 */
package ad.download.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.st.lu;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadModel;
import app.download.DownloadRecord;
import app.download.model.DownloadTask;
import app.download.model.EmptyTaskInfo;
import app.download.model.NoOpTaskStateFlags;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;
import app.download.util.DownloadUtils;

import app.log.Logger;

import app.download.info.DownloadSettings;

import org.json.JSONObject;

public final class NativeModelCache {

    /**
     * Volatile so that the unlocked first check in CacheLoadTask sees a true written under the
     * lock by another thread.
     */
    public volatile boolean loaded = false;
    public final ConcurrentHashMap<Long, DownloadTask> downloadInfos = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, TaskInfo> appInfos = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, TaskStateFlags> deviceInfos = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, DownloadModel> nativeModels = new ConcurrentHashMap<>();

    /** Install-check records by model id, made from the stored models on first use. */
    public final ConcurrentHashMap<Long, DownloadRecord> records = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final NativeModelCache INSTANCE = new NativeModelCache();
    }

    /** Same single instance as Holder. */
    public static final class SingletonHolder {
        public static final NativeModelCache instance = Holder.INSTANCE;
    }

    /**
     * Synchronized on the instance, so an add cannot fall between the steps of CacheLoadTask's
     * merge. The model goes into memory first and is then queued for saving.
     */
    public synchronized void addNativeModel(DownloadModel nativeModel) {
        if (nativeModel == null) {
            return;
        }

        this.nativeModels.put(nativeModel.modelId, nativeModel);
        DownloadEventCache.Holder.INSTANCE.cacheModel(nativeModel);
    }

    public void addDownloadInfo(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        // The key matches DownloadModelWrapper.getModelId, so later getDownloadInfo calls with
        // that id find the task.
        this.downloadInfos.put(downloadTask.getDownloadedBytes(), downloadTask);

        if (downloadTask.getSettings() != null) {
            // The settings are only read and null-checked here, nothing is stored.
            DownloadSettings settings = downloadTask.getSettings();
            downloadTask.getDownloadedBytes();
            settings.getClass();
            DownloadSettings urlSettings = downloadTask.getSettings();
            downloadTask.getEtag();
            urlSettings.getClass();
        }
    }

    public DownloadModel getNativeModel(long id) {
        return this.nativeModels.get(id);
    }

    public DownloadTask getDownloadInfo(long downloadId) {
        return this.downloadInfos.get(downloadId);
    }

    @NonNull
    public DownloadModelWrapper createWrapper(long id) {
        DownloadModelWrapper wrapper = new DownloadModelWrapper();
        wrapper.id = id;
        // This is null when no task was stored under the id. appInfo and deviceInfo get empty
        // defaults instead, so only id and model can leave the wrapper pending.
        wrapper.model = getDownloadInfo(id);

        wrapper.appInfo = this.appInfos.get(id);
        if (wrapper.appInfo == null) {
            wrapper.appInfo = new EmptyTaskInfo();
        }

        wrapper.deviceInfo = this.deviceInfos.get(id);
        if (wrapper.deviceInfo == null) {
            wrapper.deviceInfo = new NoOpTaskStateFlags();
        }

        return wrapper;
    }

    @NonNull
    public HashMap updateMatchingModels(String downloadUrl, String pkg) {
        HashMap pairs = new HashMap();

        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(pkg)) {
            return pairs;
        }

        // Every model with this URL gets the package, not just the first, and the change stays in
        // memory without being queued for saving here. Example: models 7 and 9 on the URL both end
        // up in the returned map.
        for (DownloadModel model : this.nativeModels.values()) {
            if (model != null && TextUtils.equals(model.downloadUrl, downloadUrl)) {
                model.packageName = pkg;
                pairs.put(model.modelId, model);
            }
        }

        return pairs;
    }

    public DownloadModel findModelByInfo(lu taskInfo) {
        if (taskInfo == null) {
            return null;
        }

        // Three passes run in order: download id equal to taskInfo.st(), then the extra id read
        // from the JSON in taskInfo.r(), then download URL equal to taskInfo.q(). Map iteration
        // order is unspecified, so when several models match one pass, which one is returned is
        // not fixed.
        for (DownloadModel model : this.nativeModels.values()) {
            if (model != null && model.downloadId == taskInfo.st()) {
                return model;
            }
        }

        if (!TextUtils.isEmpty(taskInfo.r())) {
            try {
                long extra = DownloadUtils.getLongValue("extra", new JSONObject(taskInfo.r()));
                // An extra of 0 skips the id pass. A value such as 42 returns model 42, and if no
                // model has that id a warning is logged before the URL pass.
                if (extra != 0) {
                    for (DownloadModel model : this.nativeModels.values()) {
                        if (model != null && model.modelId == extra) {
                            return model;
                        }
                    }
                    Logger.warn(true, "getNativeModelByInfo");
                }
            } catch (Exception e) {
                // Malformed JSON ends the extra pass but not the search, which goes on to the URL
                // pass.
                jv.y(e);
            }
        }

        for (DownloadModel model : this.nativeModels.values()) {
            if (model != null && TextUtils.equals(model.downloadUrl, taskInfo.q())) {
                return model;
            }
        }

        return null;
    }

    public DownloadModel findModelByPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }

        for (DownloadModel model : this.nativeModels.values()) {
            if (model != null && pkg.equals(model.packageName)) {
                return model;
            }
        }

        return null;
    }

    /**
     * The install-check record of the model with this id, or null when no model is stored. The
     * same record is returned on later calls, so its hijackChecked flag sticks.
     */
    public DownloadRecord getById(long id) {
        DownloadRecord record = this.records.get(id);
        if (record != null) {
            return record;
        }
        DownloadModel model = this.nativeModels.get(id);
        if (model == null) {
            return null;
        }
        record = DownloadRecord.of(model);
        // If another thread stored a record first, its record is returned and the one built here
        // is dropped, so all callers share one record per id.
        DownloadRecord previous = this.records.putIfAbsent(id, record);
        return previous != null ? previous : record;
    }
}
