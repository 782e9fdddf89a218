/*
 * Runnable that detaches a listener filter from the handler for one url. If detach reports
 * success, the handler moves from config.handlers to config.idleHandlers, where
 * handleDownloadEvent can reuse it. With key filtering on, it also drops every url that maps to
 * that key from UrlKeyCache. It then sweeps idle handlers when at least 300000 ms have passed
 * since config.lastCleanupTime, destroying and removing those that are inactive and were last
 * active more than 300000 ms earlier.
 */
package app.download2;

import android.text.TextUtils;

import app.download.task.AppHolder;
import app.download.task.DownloadHandler;
import app.download.task.UrlKeyCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class DownloadRecycleTask implements Runnable {
    public final String url;
    public final int filter;
    public final DownloadManager manager;

    public DownloadRecycleTask(DownloadManager manager, String url, int filter) {
        this.manager = manager;
        this.url = url;
        this.filter = filter;
    }

    @Override
    public final void run() {
        DownloadManager2 manager2 = manager.config;
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            JSONObject settings = AppHolder.getSettingsJson();
            boolean filterEnabled = settings.optInt("filter_download_url_key", 0) == 1;
            UrlKeyCache keyCache = UrlKeyCache.SingletonHolder.instance;
            String key = keyCache.getKey(url);
            ConcurrentHashMap map = manager2.handlers;
            DownloadHandler handler;
            if (filterEnabled && !TextUtils.isEmpty(key)) {
                handler = (DownloadHandler) map.get(key);
            } else {
                handler = (DownloadHandler) map.get(url);
            }
            if (handler != null) {
                // When detach returns false, the handler stays registered under its key or url and
                // only the sweep below runs.
                boolean released = handler.detach(filter);
                CopyOnWriteArrayList list = manager2.idleHandlers;
                if (released) {
                    list.add(handler);
                    // Removal uses the same key choice as the lookup, so the entry that was found
                    // is the one removed.
                    if (filterEnabled && !TextUtils.isEmpty(key)) {
                        map.remove(key);
                        // Every url whose cached key equals this key is removed from both urlToKey
                        // and urlRecords, not just the url given. Removal goes through the
                        // iterator so the map can be edited while it is walked.
                        Iterator<Map.Entry<String, String>> iterator = keyCache.urlToKey.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            if (TextUtils.equals(entry.getValue(), key)) {
                                iterator.remove();
                                keyCache.urlRecords.remove(entry.getKey());
                            }
                        }
                    } else {
                        map.remove(url);
                    }
                }
                // 每5分钟清理一次长时间闲置的处理器
                long now = System.currentTimeMillis();
                // The sweep runs only when a handler was found, so recycling an unknown url never
                // triggers it. lastCleanupTime is reset before scanning, even if nothing expires.
                // Example: lastCleanupTime 0 and now 300000 gives 300000 >= 300000, so the sweep
                // runs.
                if (now - manager2.lastCleanupTime >= 300000L) {
                    manager2.lastCleanupTime = now;
                    if (!list.isEmpty()) {
                        long checkTime = System.currentTimeMillis();
                        ArrayList expired = new ArrayList<>();
                        // Iterating a CopyOnWriteArrayList walks a snapshot. Expired handlers are
                        // collected first and removed afterwards with removeAll. Active handlers,
                        // and handlers active within the last 300000 ms, stay in the list.
                        for (DownloadHandler idle : (CopyOnWriteArrayList<DownloadHandler>) list) {
                            if (!idle.isActive() && checkTime - idle.getLastActiveTime() > 300000L) {
                                idle.destroy();
                                expired.add(idle);
                            }
                        }
                        if (!expired.isEmpty()) {
                            list.removeAll(expired);
                        }
                    }
                }
            }
        }
    }
}
