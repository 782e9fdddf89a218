/*
 * Maps the result of a download action onto ActionNotifier reports and, when the action fails,
 * reverts the task's stopped or paused flag. Actions 4, 5 and 7 report as types 2, 1 and 1, and
 * any other action reports nothing. For action 7, a Runnable stored in pendingRunnables under the
 * same id is taken out and posted to the main handler only on failure.
 */
package app.download.task;

import app.analytics.Analytics;
import app.download2.DownloadManager2;
import app.download.listener.ResultCallback;
import app.download.model.DownloadItem;
import download.task.info.TaskConfig;

/**
 * 下载动作回调
 * 处理下载动作的结果回调
 */
public final class DownloadActionCallback implements ResultCallback {
    
    public final ActionNotifier manager;
    public final DownloadTask task;
    public final int action;
    public final DownloadItem download;
    
    public DownloadActionCallback(ActionNotifier manager, DownloadTask task, int action, 
                           DownloadItem download) {
        this.manager = manager;
        this.task = task;
        this.action = action;
        this.download = download;
    }
    
    @Override
    public final void onResult(boolean success) {
        // Throws NullPointerException before anything else runs if no manager was given.
        manager.getClass();
        
        // A TaskConfig item is set to three threads whatever the action or result.
        if (download instanceof TaskConfig) {
            ((TaskConfig) download).threadCount = 3;
        }
        
        // The value used for reports and for the pendingRunnables key comes from
        // getDownloadedBytes.
        long downloadId = download.getDownloadedBytes();
        
        switch (action) {
            case 4:
                if (!success) {
                    ActionNotifier.notifyAction(2, false, downloadId);
                    // Only a failure touches the task, setting its stopped flag back to false.
                    task.setStoppedState(false);
                } else {
                    ActionNotifier.notifyAction(2, true, downloadId);
                }
                break;
                
            case 5:
                if (!success) {
                    ActionNotifier.notifyAction(1, false, downloadId);
                    task.setPausedState(false);
                } else {
                    ActionNotifier.notifyAction(1, true, downloadId);
                }
                break;
                
            case 7:
                // Removed on both outcomes, so no entry stays behind. On success the Runnable is
                // dropped without running.
                Runnable runnable = manager.pendingRunnables.remove(downloadId);
                if (!success) {
                    if (runnable != null) {
                        DownloadManager2.getInstance().mainHandler.post(runnable);
                    }
                    ActionNotifier.notifyAction(1, false, downloadId);
                } else {
                    Analytics.logAction(downloadId, 1);
                    ActionNotifier.notifyAction(1, true, downloadId);
                }
                break;
        }
    }
}
