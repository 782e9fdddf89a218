/*
 * Process-wide entry point for downloads, created lazily as a singleton. Its constructor stores
 * the application context in AppHolder and starts loading the model cache. It wires a dialog
 * factory, controller context, callback router, observer and stats reporter into the
 * InstallManager singleton, and runs the global registration once, guarded by
 * InstallManager.initialized. Later work goes through the config scheduler: startDownload binds
 * listeners for a url. handleDownloadEvent first looks in config.handlers, then reuses one from
 * config.idleHandlers, then creates one. Both switch to the main thread before touching those
 * maps. The static lookups read the context that the constructor stores.
 */
package app.download2;

import util.AdLog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.ss.android.socialbase.downloader.cl.io_2;
import com.ss.android.socialbase.downloader.downloader.lu;
import com.ss.android.socialbase.downloader.downloader.st;
import com.ss.android.socialbase.downloader.impls.oe;

import java.util.concurrent.ConcurrentHashMap;

import ad.download.cache.CacheLoadTask;
import ad.download.cache.NativeModelCache;

import app.ad.AdDownloadModel;

import app.download.callback.DialogFactory;
import app.dialog2.DownloadObserver;

import app.download.controller.ControllerContext;

import dispatch.DownloadDispatcher;

import app.download.install.InstallManager;
import app.download.install.RetryJobScheduler;

import app.download.model.DownloadEventListener;
import app.download.DownloadModel;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

import app.download.net.NetworkChangeListener;

import app.download.task.AppHolder;
import app.download.task.DownloadHandler;
import app.download.task.DownloadSession;
import app.download.task.UrlKeyCache;

import app.stats.StatsReporter;

import app.core.DialogStyler;

import org.json.JSONObject;

public final class DownloadManager {

    public long createdAt;                // 创建时间
    /**
     * Holds handlers, idleHandlers and lastCleanupTime, which handleDownloadEvent,
     * DownloadPauseTask and DownloadRecycleTask all read and change.
     */
    public final DownloadManager2 config;      // 任务调度器

    public final CacheIndex cacheIndex;        // 缓存索引
    public final SseMessageRunnable hijackChecker;      // 安装完成校验器
    /**
     * Null until getDispatcher first runs. After that it holds the DownloadController singleton,
     * which getDispatcher returns typed as DownloadDispatcher.
     */
    public DownloadController dispatcher;

    public DownloadManager(Context appContext) {
        this.config = DownloadManager2.getInstance();
        this.cacheIndex = new CacheIndex();
        this.createdAt = System.currentTimeMillis();

        JSONObject options = AppHolder.settingsJson;

        // This check runs after the fields above are assigned. If it throws
        // IllegalArgumentException, getInstance never assigns instance, so the next getInstance
        // call tries construction again.
        if (appContext == null || appContext.getApplicationContext() == null) {
            throw new IllegalArgumentException("Context is null");
        }
        // Only the application context is kept. getDownloadInfo and queryDownloadInfo read it back
        // through AppHolder.getContext.
        AppHolder.context = appContext.getApplicationContext();
        st cl = st.cl(AppHolder.getContext());

        //异步加载模型缓存
        NativeModelCache modelCache = NativeModelCache.SingletonHolder.instance;
        // The true flag lets executeCPU run the load inline when the constructor is already off
        // the main thread. On the main thread the load goes to the CPU pool instead.
        ThreadPoolManager.SingletonHolder.instance.executeCPU(new CacheLoadTask(modelCache), true);
        InstallManager installManager = InstallManager.getInstance();
        Context context = AppHolder.getContext();
        DialogFactory bizDialogFactory = new DialogFactory();
        ControllerContext dispatchController = new ControllerContext(appContext);
        DialogCallbackRouter dialogCallbackRouter = new DialogCallbackRouter();
        // These assignments run on every construction, before the one-time block. InstallManager
        // gets its collaborators even when initialized is already true.
        installManager.dialogFactory = bizDialogFactory;
        installManager.controllerContext = dispatchController;
        installManager.callbacks = dialogCallbackRouter;
        // Runs the five registration calls once per process. initialized is set only after all of
        // them return, so if one throws, the next construction repeats the whole block. The block
        // is skipped entirely when AppHolder has no context.
        if (context != null && !InstallManager.initialized) {
            io_2.y("application/vnd.android.package-archive");     // 设置MIME类型;
            lu.y(context);
            lu.y(new NetworkChangeListener());
            installManager.IntentFilter();
            oe.y(new RetryJobScheduler());
            InstallManager.initialized = true;
        }

        //下载监听
        DownloadObserver observer = new DownloadObserver();
        InstallManager.getInstance().observer = observer;
        st.cl(appContext).y(observer);

        //安装记录
        InstallManager.getInstance();
        AdLog adLog = new AdLog();
        st.cl(lu.es()).y(adLog);

        lu.y(new DialogStyler());

        //安装统计
        InstallManager statsManager = InstallManager.getInstance();
        // Creates the reporter only when none exists. The re-check inside the lock stops two
        // threads that both saw null from each creating one.
        if (StatsReporter.instance == null) {
            synchronized (StatsReporter.class) {
                if (StatsReporter.instance == null) {
                    StatsReporter.instance = new StatsReporter();
                }
            }
        }
        statsManager.statsReporter = StatsReporter.instance;


        // InstallHijackCheckTask also calls SseMessageRunnable.getInstance before it checks a
        // record.
        hijackChecker = SseMessageRunnable.getInstance();
    }

    /**
     * Returns null for a null or empty name without touching InstallManager. Otherwise it searches
     * with the context stored in AppHolder.
     */
    public static com.ss.android.socialbase.downloader.st.lu getDownloadInfo(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        InstallManager.getInstance();
        Context context = AppHolder.getContext();
        return InstallManager.findMatchingDownload(context, name);
    }

    public static com.ss.android.socialbase.downloader.st.lu queryDownloadInfo(String pkg) {
        String url = null;
        // url is null here and TextUtils.isEmpty treats null as empty, so the result comes from
        // getDownloadInfo, looked up by pkg.
        if (TextUtils.isEmpty(url)) {
            return getDownloadInfo(pkg);
        }
        st cl = st.cl(AppHolder.getContext());
        return cl.cl(pkg, url);
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile DownloadManager instance;

    /**
     * appContext matters only on the first successful call. Later calls return the existing
     * manager and ignore the argument, even when it is null.
     */
    public static DownloadManager getInstance(final Context appContext) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Caches the DownloadController singleton on first use and creates it under its class lock if
     * it does not exist yet. Later calls return the cached field without locking.
     */
    public final DownloadDispatcher getDispatcher() {
        if (dispatcher == null) {
            if (DownloadController.instance == null) {
                synchronized (DownloadController.class) {
                    if (DownloadController.instance == null) {
                        DownloadController.instance = new DownloadController();
                    }
                }
            }
            dispatcher = DownloadController.instance;
        }
        return dispatcher;
    }

    /**
     * Hands the bind to ToolUtils.runOnMainThread with null progress and completion listeners.
     * DownloadStartTask and DownloadRetryTask make the same bindListeners call with their own
     * listeners.
     */
    @MainThread
    public final void startDownload(String url, long downloadId, int flags, TaskInfo taskInfo, TaskStateFlags taskStateFlags) {
        app.util.ToolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                config.bindListeners(url, downloadId, flags, taskInfo, taskStateFlags, null, null);
            }
        });
    }

    /**
     * Picks a handler in three tiers: a registered one, then an idle one, then a new one. When
     * filter_download_url_key is 1 and UrlKeyCache has a key for the model name, the map key is
     * that url key; otherwise it is the model name. Example: with the setting at 1 and name "a"
     * cached as key "k", the lookup is handlers.get("k"); with the setting at 0 it is
     * handlers.get("a"). A null model or an empty name does nothing.
     */
    @MainThread
    public final void handleDownloadEvent(final Context ctx, final int flags, final DownloadEventListener eventListener, final app.download.model.DownloadTask model) {
        app.util.ToolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DownloadManager2 manager = config;
                if (model != null && !TextUtils.isEmpty(model.getName())) {
                    JSONObject settings = AppHolder.getSettingsJson();
                    // optInt defaults to 0, so a missing setting turns key filtering off. Only
                    // exactly 1 turns it on.
                    boolean filterEnabled = settings.optInt("filter_download_url_key", 0) == 1;
                    UrlKeyCache keyCache = UrlKeyCache.SingletonHolder.instance;
                    String key = keyCache.getKey(model.getName());
                    ConcurrentHashMap map = manager.handlers;
                    DownloadHandler handler;
                    if (filterEnabled && !TextUtils.isEmpty(key)) {
                        handler = (DownloadHandler) map.get(key);
                        // urlKey is filled only when empty, so an existing urlKey on an
                        // AdDownloadModel is never overwritten.
                        if (model instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) model;
                            if (TextUtils.isEmpty(adModel.urlKey)) {
                                adModel.urlKey = key;
                            }
                        }
                    } else {
                        handler = (DownloadHandler) map.get(model.getName());
                    }
                    if (handler != null) {
                        // 已有处理器，直接复用
                        DownloadSession session = handler.withContext(ctx);
                        session.bindListener(flags, eventListener);
                        session.setModel(model);
                        session.start();
                    } else if (!manager.idleHandlers.isEmpty()) {
                        // 优先复用闲置的处理器
                        if (filterEnabled) {
                            if (!TextUtils.isEmpty(key)) {
                                manager.reuseHandlerForKey(ctx, flags, eventListener, model, key);
                            } else {
                                String modelKey = keyCache.getKeyForModel(model);
                                if (TextUtils.isEmpty(modelKey)) {
                                    manager.reuseHandler(ctx, flags, eventListener, model);
                                } else {
                                    manager.reuseHandlerForKey(ctx, flags, eventListener, model, modelKey);
                                    // urlKey is filled here only for a key that came from
                                    // getKeyForModel. In the cached-key case it was already filled
                                    // before the handler lookup.
                                    if (model instanceof AdDownloadModel) {
                                        AdDownloadModel adModel = (AdDownloadModel) model;
                                        if (TextUtils.isEmpty(adModel.urlKey)) {
                                            adModel.urlKey = modelKey;
                                        }
                                    }
                                }
                            }
                        } else {
                            manager.reuseHandler(ctx, flags, eventListener, model);
                        }
                    } else {
                        // 无可复用的处理器，新建
                        if (filterEnabled) {
                            // Same order as the idle branch: a cached key first, then a key from
                            // getKeyForModel. Each return stops control from also reaching
                            // createHandler below, which would create a second, unkeyed handler.
                            if (!TextUtils.isEmpty(key)) {
                                manager.createHandlerForKey(ctx, flags, eventListener, model, key);
                                return;
                            }
                            String modelKey = keyCache.getKeyForModel(model);
                            if (!TextUtils.isEmpty(modelKey)) {
                                manager.createHandlerForKey(ctx, flags, eventListener, model, modelKey);
                                if (model instanceof AdDownloadModel) {
                                    AdDownloadModel adModel = (AdDownloadModel) model;
                                    if (TextUtils.isEmpty(adModel.urlKey)) {
                                        adModel.urlKey = modelKey;
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        manager.createHandler(ctx, flags, eventListener, model);
                    }
                }
            }
        });
    }
}
