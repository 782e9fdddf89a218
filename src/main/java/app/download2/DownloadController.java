package app.download2;

import android.text.TextUtils;

import app.download.task.AppHolder;
import app.download.task.DownloadHandler;
import app.download.task.UrlKeyCache;

import dispatch.DownloadDispatcher;

/**
 * Looks up running downloads for the dialogs (compliance dialog, landing dialog) and starts the
 * confirmed ones through downloadManager.
 */
public class DownloadController implements DownloadDispatcher {
    public static volatile DownloadController instance;

    /** Set once DownloadManager exists; the landing dialog starts downloads through it. */
    public DownloadManager downloadManager;

    public DownloadController() {
        this.downloadManager = DownloadManager.instance;
    }

    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    /** Same key rule as DownloadManager: the cached url key when filtering is on, else the url. */
    @Override
    public DownloadHandler getHandler(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DownloadManager2 manager = DownloadManager2.getInstance();
        Object handler = null;
        if (AppHolder.getSettingsJson().optInt("filter_download_url_key", 0) == 1) {
            String cached = UrlKeyCache.SingletonHolder.instance.getKey(key);
            if (!TextUtils.isEmpty(cached)) {
                handler = manager.handlers.get(cached);
            }
        }
        if (handler == null) {
            handler = manager.handlers.get(key);
        }
        return handler instanceof DownloadHandler ? (DownloadHandler) handler : null;
    }
}
