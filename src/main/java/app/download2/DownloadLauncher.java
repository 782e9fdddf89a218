/*
 * Decides how to begin a download for a DownloadTask, using the value of getDownloadedBytes() as
 * the id looked up in NativeModelCache. A cached task is resumed by the scheduler. An uncached
 * task first goes through handleDownloadEvent, then either starts on the main thread through a
 * DownloadRetryTask or gets a confirmation AppDialog built for it. start() returns that dialog, or
 * null on every other path.
 */
package app.download2;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import app.download.DownloadModel;
import app.download.model.DownloadEventListener;
import app.download.model.DownloadTask;
import app.download.model.EmptyTaskInfo;
import app.download.model.NoOpTaskStateFlags;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;
import app.download.task.AppHolder;
import app.obrafen.download.MarketHelper;
import app.util.ToolUtils;

import ad.download.cache.NativeModelCache;

import app.download.dialog.AppDialog;

import app.download.api.DialogFactory;
import app.download.api.DownloadRetryListener;

import app.analytics.Analytics;

/**
 * 下载启动：已有缓存时恢复下载，否则弹出确认下载的 AppDialog 或直接开始下载。
 */
public final class DownloadLauncher {
    public final DownloadScheduler downloadScheduler;
    public final Context context;
    /**
     * When true, the confirmation dialog is skipped regardless of the disable_lp_dialog setting.
     */
    public final boolean autoStart;
    public final DownloadTask model;
    public final TaskInfo initialTaskInfo;
    public final TaskStateFlags initialStateFlags;
    public final DownloadEventListener eventListener;
    public final int flags;
    public final boolean forceShow;
    /**
     * Handed only to the DownloadRetryTask on the direct-start path.
     */
    public final DownloadRetryListener listener;

    public DownloadLauncher(DownloadScheduler scheduler, Context context, String something, boolean autoStart, DownloadTask downloadTask, TaskInfo taskInfo, TaskStateFlags stateFlags, DownloadEventListener eventListener, int flags, DownloadRetryListener retryListener) {

        this.downloadScheduler = scheduler;
        this.context = context;
        this.autoStart = autoStart;
        this.model = downloadTask;
        this.initialTaskInfo = taskInfo;
        this.initialStateFlags = stateFlags;
        this.eventListener = eventListener;
        this.flags = flags;
        this.forceShow = false;
        this.listener = retryListener;
    }

    public final Object start() {
        DownloadScheduler scheduler;
        {
            final DownloadRetryListener retryListener = listener;
            scheduler = downloadScheduler;
            // getDownloadedBytes() supplies the id used for every cache lookup and scheduler call
            // in this method.
            long downLoadId = model.getDownloadedBytes();
            final NativeModelCache nativeModelStore = NativeModelCache.Holder.INSTANCE;
            DownloadTask cachedTask = nativeModelStore.getDownloadInfo(downLoadId);
            // hasCache is true when either the download info or the native model exists for that
            // id.
            final boolean hasCache = !(cachedTask == null && nativeModelStore.getNativeModel(downLoadId) == null);
            TaskInfo suppliedTaskInfo = initialTaskInfo;
            TaskStateFlags suppliedStateFlags = initialStateFlags;

            if (hasCache) {
                // With forceShow set, the cached task is looked up again and either resumed or
                // restarted; otherwise it is resumed by id.
                if (forceShow) {
                    long downloadId = model.getDownloadedBytes();
                    DownloadTask cacheDownloadTask = nativeModelStore.getDownloadInfo(downloadId);
                    DownloadModel nativeModel = nativeModelStore.getNativeModel(downloadId);
                    // A native model without cached download info supplies its own DownloadTask.
                    if (cacheDownloadTask == null && nativeModel != null) {
                        cacheDownloadTask = nativeModel.getDownloadInfo();
                    }

                    // If neither cache entry yields a task, nothing is started and start() returns
                    // null.
                    if (cacheDownloadTask != null) {
                        boolean useResume = true;
                        // Restarts through startDownload with mode 2 only when both the task info
                        // and the flags are real, non-placeholder instances. That also guarantees
                        // suppliedTaskInfo is non-null for reset().
                        if (suppliedTaskInfo != null && suppliedStateFlags != null && !(suppliedTaskInfo instanceof EmptyTaskInfo) && !(suppliedStateFlags instanceof NoOpTaskStateFlags)) {
                            useResume = false;
                        }

                        if (useResume) {
                            scheduler.resumeDownload(downloadId);
                        } else {
                            suppliedTaskInfo.reset();
                            scheduler.manager.startDownload(cacheDownloadTask.getName(), downloadId, 2, suppliedTaskInfo, suppliedStateFlags);
                        }
                    }
                } else {
                    scheduler.resumeDownload(model.getDownloadedBytes());
                }
            } else {
                Context context = this.context;
                // Without a context or a task name no dialog can be built and no download started,
                // so null is returned before any event is handled.
                if (context == null) {
                    return null;
                }

                if (TextUtils.isEmpty(model.getName())) {
                    return null;
                }

                DownloadManager manager = scheduler.manager;
                DownloadTask task = model;
                // The event is handled before the start-or-dialog choice, so it happens on both
                // paths.
                manager.handleDownloadEvent(context, flags, eventListener, task);
                // Prefers the supplied task info, then the default. Flags follow the same rule with
                // defaultStateFlags(false).
                TaskInfo taskInfo = ToolUtils.firstNonNull(new TaskInfo[]{suppliedTaskInfo, DownloadScheduler.defaultTaskInfo()});
                TaskStateFlags stateFlags = ToolUtils.firstNonNull(new TaskStateFlags[]{suppliedStateFlags, DownloadScheduler.defaultStateFlags(false)});
                // reset() is called on whichever TaskInfo was chosen, including the default one.
                taskInfo.reset();
                // Non-short-circuit OR: a setting of 1 or autoStart true makes this true; e.g.
                // setting 0 with autoStart false gives false, so a non-market task gets the
                // dialog.
                boolean disableDialog = AppHolder.getSettingsJson().optInt("disable_lp_dialog", 0) == 1 | autoStart;
                // Resumable market tasks always start without the confirmation dialog
                boolean startDirectly;
                if (stateFlags.isResumable() && MarketHelper.isMarketTask(task)) {
                    startDirectly = true;
                } else {
                    startDirectly = disableDialog;
                }

                if (startDirectly) {
                    String name = task.getName();
                    long downloadId = task.getDownloadedBytes();
                    // A direct start is wrapped in a DownloadRetryTask that carries
                    // retryListener.
                    app.util.ToolUtils.runOnMainThread(new DownloadRetryTask(manager, name, downloadId, taskInfo, stateFlags, retryListener));
                } else {
                    task.getName();
                    // The dialog listener receives a new DownloadModel wrapping the task with the
                    // same info and flags chosen above.
                    DialogFactory dialogFactory = AppHolder.getNetHelper();
                    AppDialog.Builder builder = new AppDialog.Builder(context);
                    builder.title = task.getTargetName();
                    builder.message = "确认要下载此应用吗？";
                    builder.positiveText = "确认";
                    builder.negativeText = "取消";
                    builder.listener = new DownloadDialogListener(scheduler, new DownloadModel(task, taskInfo, stateFlags, 0), taskInfo, stateFlags);
                    builder.themeId = 0;
                    Dialog dialog = dialogFactory.createDialog(new AppDialog(builder));
                    // The landing_download_dialog_show event is sent once the dialog is created,
                    // before it is returned to the caller.
                    Analytics.sendDialogEvent("landing_download_dialog_show", task, taskInfo, stateFlags);
                    return dialog;
                }
            }
        }
        // Reached after a resume, a restart or a direct start, all of which return null.
        return null;
    }
}
