/*
 * Reports the outcome of a download action to Analytics and, on success only, has AppHolder create
 * its ReportUploader if it does not exist yet. It also keeps a thread-safe map of Runnables keyed
 * by long id, which DownloadActionCallback takes entries from.
 */
package app.download.task;

import java.util.concurrent.ConcurrentHashMap;

import app.analytics.Analytics;

/**
 * 动作通知管理器
 * 处理下载动作的结果回调
 */
public final class ActionNotifier {
    
    public static volatile ActionNotifier instance = null;
    
    /**
     * 待处理的Runnable，按ID存放
     */
    public ConcurrentHashMap<Long, Runnable> pendingRunnables = null;
    
    public ActionNotifier() {
        // Created empty here. DownloadActionCallback removes entries by id, so a Runnable is run
        // at most once through that path.
        pendingRunnables = new ConcurrentHashMap<>();
    }
    
    /**
     * 通知动作结果
     *
     * @param actionType 动作类型
     * @param success 是否成功
     * @param downloadId 下载任务ID
     */
    public static void notifyAction(int actionType, boolean success, long downloadId) {
        Analytics.logResult(actionType, success, downloadId);
        if (success) {
            // Failures never create the uploader. After the first success, initExecutor finds it
            // already set and does nothing.
            AppHolder.initExecutor();
        }
    }
}
