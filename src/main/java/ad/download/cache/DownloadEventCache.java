/*
 * Reads and writes download models in the sp_ad_download_event preferences, where each key is a
 * model id as a decimal string and each value is that model's JSON. loadCachedModels rebuilds the
 * map that CacheLoadTask merges into NativeModelCache. cacheModel hands one model to a
 * SaveEventsTask that runs on the thread pool.
 */
package ad.download.cache;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.jv;
import com.bytedance.sdk.openadsdk.ats.lu;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadModel;

import app.download2.ThreadPoolManager;

import app.download.task.AppHolder;

import org.json.JSONObject;

public final class DownloadEventCache {

    @NonNull
    public static ConcurrentHashMap loadCachedModels() {
        ConcurrentHashMap models = new ConcurrentHashMap();
        SharedPreferences sharedPreferences = lu.y(AppHolder.getContext(), "sp_ad_download_event", 0);
        Map<String, ?> all = sharedPreferences.getAll();
        if (all == null) {
            return models;
        }

        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                try {
                    // A key that is not a number makes Long.valueOf throw, and so does a bad JSON
                    // value; either way the catch below skips the entry and the loop goes on.
                    long modelId = Long.valueOf(entry.getKey());
                    JSONObject jsonObject = new JSONObject(String.valueOf(entry.getValue()));
                    DownloadModel model = DownloadModel.fromJson(jsonObject);
                    // Ids of zero or below are parsed but dropped. For example, key "0" yields no
                    // entry, while key "42" maps 42L to its model.
                    if (modelId > 0) {
                        models.put(modelId, model);
                    }
                } catch (Exception e) {
                    jv.y(e);
                }
            }
        }
        return models;
    }

    public final void cacheModel(DownloadModel model) {
        ArrayList<DownloadModel> models = new ArrayList();
        models.add(model);
        synchronized (this) {
            if (!models.isEmpty()) {
                SaveEventsTask saveModelsTask = new SaveEventsTask(this, models);
                ThreadPoolManager.Holder.INSTANCE.execute(saveModelsTask, true);
            }
        }
    }

    public static final class Holder {
        public static final DownloadEventCache INSTANCE = new DownloadEventCache();
    }
}
