/*
 * Runnable that sets the paused state on the handler registered for one url in the shared
 * config.handlers map. It looks the handler up by cached url key when filter_download_url_key is 1
 * and a key exists; otherwise it uses the url itself. This is the same key choice that
 * handleDownloadEvent uses. An empty url does nothing.
 */
package app.download2;

import android.text.TextUtils;

import app.download.task.AppHolder;
import app.download.task.DownloadHandler;
import app.download.task.UrlKeyCache;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadPauseTask implements Runnable {
    public final String url;
    public final boolean paused;
    public final DownloadManager manager;

    public DownloadPauseTask(DownloadManager manager, String url, boolean paused) {
        this.manager = manager;
        this.url = url;
        this.paused = paused;
    }

    @Override
    public final void run() {
        DownloadManager2 manager2 = manager.config;
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            boolean filterEnabled = AppHolder.getSettingsJson().optInt("filter_download_url_key", 0) == 1;
            String key = UrlKeyCache.SingletonHolder.instance.getKey(url);
            ConcurrentHashMap map = manager2.handlers;
            DownloadHandler handler;
            if (filterEnabled && !TextUtils.isEmpty(key)) {
                handler = (DownloadHandler) map.get(key);
            } else {
                handler = (DownloadHandler) map.get(url);
            }
            // With no registered handler, the paused value is dropped without any error.
            if (handler != null) {
                handler.setPaused(paused);
            }
        }
    }
}
