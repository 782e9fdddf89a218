/*
 * Process-wide registry of download tasks. Each start method either takes a handler from the front
 * of the idle queue or creates a new task. It then sets the context, position, listener and model,
 * starts the task, and registers it in tasksByKey under the model's url or an explicit key. Keyed
 * starts also record the url-to-key mapping in UrlKeyCache. getTask and bindListeners look tasks
 * up by url, first resolving it through UrlKeyCache when the filter_download_url_key setting is 1.
 */
package app.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.task.AppHolder;
import app.download.task.DownloadHandler;
import app.download.task.UrlKeyCache;

import app.download.model.DownloadEventListener;
import app.download.model.DownloadTask;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

import app.download.api.ProgressListener;
import app.download.api.StatusListener;

public final class DownloadManager2 {
    /**
     * Set once by getInstance under the class lock; volatile lets the unlocked first check see a
     * fully built object.
     */
    public static volatile DownloadManager2 instance;

    /**
     * Idle DownloadHandlers waiting for reuse; start methods take them from index 0.
     */
    public final CopyOnWriteArrayList pendingTasks = new CopyOnWriteArrayList();
    /**
     * Registered handlers keyed by url or explicit key; a later start under the same key replaces
     * the earlier entry.
     */
    public final ConcurrentHashMap tasksByKey = new ConcurrentHashMap();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public long lastTime;

    /** The registry and the idle queue under the names DownloadManager and its tasks use. */
    public final ConcurrentHashMap handlers = tasksByKey;
    public final CopyOnWriteArrayList idleHandlers = pendingTasks;
    /** Last time the idle queue was pruned (see DownloadRecycleTask). */
    public long lastCleanupTime;

    /**
     * Synchronized so two callers cannot both remove the same idle handler.
     */
    public synchronized void startDownload(Context context, int position, DownloadEventListener eventListener, DownloadTask downloadTask) {

        // An empty idle queue means a fresh task is built instead.
        if (pendingTasks.size() <= 0) {
            startNewDownload(context, position, eventListener, downloadTask);
        } else {
            // withContext returns the DownloadTask to configure, while the registry stores the
            // handler object itself.
            DownloadHandler downloadHandler = (DownloadHandler) pendingTasks.remove(0);
            app.download.task.DownloadTask task = downloadHandler.withContext(context);
            task.init(position, eventListener);
            task.setTask(downloadTask);
            task.start();
            // Registered under the model's url, so a second start for the same url replaces the
            // first entry.
            tasksByKey.put(downloadTask.getName(), downloadHandler);
        }
    }

    /**
     * The task is registered under key, not the name. The name-to-key mapping is recorded only
     * when both are non-empty.
     */
    public void startNewDownloadWithKey(Context context, int position, DownloadEventListener eventListener, DownloadTask downloadTask, String key) {
        app.download.task.DownloadTask task = new app.download.task.DownloadTask();
        task.withContext(context);
        task.init(position, eventListener);
        task.setTask(downloadTask);
        task.setKey(key);
        task.start();
        // Stored under key rather than the url; url lookups reach it only through the UrlKeyCache
        // mapping recorded below.
        tasksByKey.put(key, task);
        UrlKeyCache urlKeyCache = UrlKeyCache.InstanceHolder.instance;
        String name = downloadTask.getName();
        // only the first key registered for a url is kept
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
            ConcurrentHashMap<String, String> urlToKey = urlKeyCache.urlToKey;
            if (!urlToKey.containsKey(name)) {
                urlToKey.putIfAbsent(name, key);
            }
        }
    }

    /**
     * Always builds a new task and never touches the idle queue; unlike startDownload, it is not
     * synchronized.
     */
    public void startNewDownload(Context context, int position, DownloadEventListener eventListener, DownloadTask downloadTask) {
        app.download.task.DownloadTask task = new app.download.task.DownloadTask();
        task.withContext(context);
        task.init(position, eventListener);
        task.setTask(downloadTask);
        task.start();
        tasksByKey.put(downloadTask.getName(), task);
    }


    public static DownloadManager2 getInstance() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public app.download.task.DownloadTask getTask(String url) {
        // An empty registry or an empty url returns null before any settings lookup.
        if (tasksByKey == null || tasksByKey.size() == 0) {
            return null;
        }
        DownloadHandler task;
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // With the setting at 1, the url is first mapped to its cached key, falling back to
            // the url itself when no key exists. For example, a url cached with key k finds the
            // task stored under k.
            boolean yesFilter = AppHolder.getSettingsJson().optInt("filter_download_url_key", 0) == 1;
            if (yesFilter) {
                String key = UrlKeyCache.InstanceHolder.instance.getKey(url);
                task = (DownloadHandler) tasksByKey.get(TextUtils.isEmpty(key) ? url : key);
            } else {
                task = (DownloadHandler) tasksByKey.get(url);
            }
        }
        // Entries that are not DownloadTask instances yield null.
        return task instanceof app.download.task.DownloadTask ? (app.download.task.DownloadTask)task : null;
    }

    /**
     * Same as startDownload, but the task is registered under key and the url-to-key mapping is
     * recorded in UrlKeyCache.
     */
    public synchronized void startDownloadWithKey(Context context, int position, DownloadEventListener listener, DownloadTask downloadTask, String key) {
        if (pendingTasks.size() <= 0) {
            startNewDownloadWithKey(context, position, listener, downloadTask, key);
        } else {
            DownloadHandler downloadHandler = (DownloadHandler) pendingTasks.remove(0);
            app.download.task.DownloadTask task = downloadHandler.withContext(context);
            task.init(position, listener);
            task.setTask(downloadTask);
            task.setKey(key);
            task.start();
            tasksByKey.put(key, downloadHandler);
            UrlKeyCache urlKeyCache = UrlKeyCache.InstanceHolder.instance;
            String name = downloadTask.getName();
            // only the first key registered for a url is kept
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
                ConcurrentHashMap<String, String> urlToKey = urlKeyCache.urlToKey;
                if (!urlToKey.containsKey(name)) {
                    urlToKey.putIfAbsent(name, key);
                }
            }
        }
    }


    /**
     * Attaches info, flags, listeners and source type to a task already registered for url; an
     * empty or unknown url does nothing.
     */
    public void bindListeners(String url, long position,
                              int sourceType,
                              TaskInfo taskInfo,
                              TaskStateFlags taskStateFlags,
                              ProgressListener progressListener,
                              StatusListener statusListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadHandler handler = null;
        boolean yesFilter = AppHolder.getSettingsJson().optInt("filter_download_url_key", 0) == 1;
        // getKey runs even when the filter is off, and for a cached url it can record the apk name
        // in UrlKeyCache as a side effect.
        String urlKey = UrlKeyCache.InstanceHolder.instance.getKey(url);
        // Falls back to a lookup by the raw url when filtering is off or no key is cached.
        if (yesFilter && !TextUtils.isEmpty(urlKey)) {
            handler = (DownloadHandler) tasksByKey.get(urlKey);
        } else {
            handler = (DownloadHandler) tasksByKey.get(url);
        }
        if (handler != null) {
            // withPosition yields the task that the following setters configure.
            app.download.task.DownloadTask task = handler.withPosition(position);
            task.setTaskInfo(taskInfo);
            task.setStateFlags(taskStateFlags);
            task.setProgressListener(progressListener);
            task.setStatusListener(statusListener);
            task.setSourceType(sourceType);
        }
    }

    /** A new task for model, registered under the model's url (getName). */
    public void createHandler(Context context, int position, DownloadEventListener eventListener, DownloadTask model) {
        startNewDownload(context, position, eventListener, model);
    }

    /** A new task for model, registered under key. */
    public void createHandlerForKey(Context context, int position, DownloadEventListener eventListener, DownloadTask model, String key) {
        startNewDownloadWithKey(context, position, eventListener, model, key);
    }

    /** Reuses the oldest idle task for model (a new one when none is idle). */
    public void reuseHandler(Context context, int position, DownloadEventListener eventListener, DownloadTask model) {
        startDownload(context, position, eventListener, model);
    }

    /** Reuses the oldest idle task for model under key (a new one when none is idle). */
    public void reuseHandlerForKey(Context context, int position, DownloadEventListener eventListener, DownloadTask model, String key) {
        startDownloadWithKey(context, position, eventListener, model, key);
    }
}
