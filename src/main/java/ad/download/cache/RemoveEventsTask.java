/*
 * Removes the given keys from the sp_ad_download_event preferences through one editor when run, so
 * DownloadEventCache.loadCachedModels no longer returns those models. Each key must be a String,
 * or the cast fails.
 */
package ad.download.cache;

import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.ats.lu;

import java.util.ArrayList;
import java.util.List;

import app.download.task.AppHolder;

public final class RemoveEventsTask implements Runnable {

    public final List keys;
    public final DownloadEventCache manager;

    public RemoveEventsTask(ArrayList keys) {
        this.manager = DownloadEventCache.Holder.INSTANCE;
        this.keys = keys;
    }

    @Override
    public final void run() {
        this.manager.getClass();
        SharedPreferences.Editor editor = lu.y(AppHolder.getContext(), "sp_ad_download_event", 0).edit();
        for (String key : (List<String>) this.keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
