/*
 * Handles a pause result for one task. The status first goes to the task's AdDownloadHandler.
 * Then, if downloadInfo is set and both h.cl and cw() hold, it calls t() and sends the
 * pause_reserve_wifi_cancel_on_wifi event. Otherwise it records the pause in PauseStateStore,
 * stamps the callback model and calls the task's handlePauseAction.
 */
package app.download.task;

import com.ss.android.socialbase.downloader.da.y;
import com.ss.android.socialbase.downloader.downloader.st;
import com.ss.android.socialbase.downloader.rh.h;

import app.analytics.Analytics;
import app.download.DownloadModel;
import app.download.pause.PauseListener;

/**
 * 下载暂停回调处理器
 */
public final class DownloadPauseCallback implements PauseListener {
    
    public final DownloadTask task;
    public final int downloadId;
    public final boolean isUserAction;
    public final DownloadModel model;
    public final int actionType;
    
    public DownloadPauseCallback(DownloadTask task, int downloadId, boolean isUserAction, 
                          DownloadModel model, int actionType) {
        this.task = task;
        this.downloadId = downloadId;
        this.isUserAction = isUserAction;
        this.model = model;
        this.actionType = actionType;
    }
    
    @Override
    public final void onPause(DownloadModel callbackModel) {
        if (task.downloadInfo == null) {
            // Missing info is reloaded by downloadId only when this flag is on. Otherwise null is
            // passed on, and handleDownloadStatus then returns at once.
            if (y.lu().y("fix_handle_pause")) {
                task.downloadInfo = st.cl(AppHolder.getContext()).i(downloadId);
            }
        }
        
        task.adHandler.handleDownloadStatus(task.downloadInfo, isUserAction);
        
        // 检查是否需要取消预约（当用户移动到Wi-Fi时）
        if (task.downloadInfo != null
            && h.cl(AppHolder.getContext())
            && task.downloadInfo.cw()) {
            task.downloadInfo.t();
            Analytics.sendEvent(null, "pause_reserve_wifi_cancel_on_wifi", null, model);
        } else {
            // 记录暂停状态
            PauseStateStore.Holder.INSTANCE.getClass();
            // A null downloadInfo always takes this branch, since the cancel test needs it to be
            // non-null.
            PauseStateStore.record(task.modelTask, task.downloadInfo);
            // The time is written on the model passed to onPause, not on the model held in this
            // callback.
            callbackModel.pauseTimestamp = System.currentTimeMillis();
            
            // 执行后续操作
            task.handlePauseAction(downloadId, actionType);
        }
    }
}
