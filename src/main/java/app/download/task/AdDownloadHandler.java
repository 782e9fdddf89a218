/*
 * Turns status changes of one ad's download into handler messages, listener callbacks and
 * analytics events. HandlerListener maps each downloader callback to a fixed status code and posts
 * it as a what=3 Message on a WeakHandler. This class's own onMessage has an empty body.
 * dispatchStatus computes a progress percentage, refreshes a DownloadInfo and fans the status out
 * to listeners gathered by collectListeners. handleDownloadStatus logs actions and events and
 * caches a DownloadModel for codes -1 and -4. setAdId must run first: handleDownloadStatus and
 * shouldDisableLp dereference modelWrapper, and dispatchStatus does so for codes -4 and 0.
 */
package app.download.task;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.da.y;
import com.ss.android.socialbase.downloader.st.lu;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.cache.DownloadModelWrapper;
import ad.download.cache.NativeModelCache;

import app.analytics.Analytics;
import app.analytics.ClickEventTracker;
import app.download.DownloadModel;
import app.download.info.DownloadInfo;
import app.download.model.DownloadCallback;
import app.download.model.DownloadEventListener;
import app.log.Logger;
import app.util.ToolUtils;
import app.util.WeakHandler;
import util.AdLog;
import app.core.DialogStyler;

/**
 * 广告下载处理器
 * 处理下载进度回调和消息分发
 */
public final class AdDownloadHandler implements WeakHandler.MessageListener {
    
    public final DownloadTask task;
    /**
     * Null until setAdId runs. Each setAdId call replaces it with the cache's wrapper for the new
     * id.
     */
    public DownloadModelWrapper modelWrapper;
    /**
     * Created on the first -4 or -1 status seen by handleDownloadStatus and kept for later calls.
     */
    public TaskHolder holder;
    /**
     * Key passed to every logAction and logDownloadEvent call made by handleDownloadStatus.
     */
    public long adId;
    public boolean ready = false;
    
    /**
     * 下载状态监听器，将状态通过 handler 转发
     */
    public static final class HandlerListener extends com.ss.android.socialbase.downloader.p.y {
        
        public final WeakHandler handler;
        
        public HandlerListener(WeakHandler handler) {
            this.handler = handler;
        }
        
        /**
         * Every callback ends up here. what is always 3, arg1 carries the code and obj carries the
         * download, so the receiver reads both from the Message.
         */
        public final void postStatus(int status, lu download) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = download;
            msg.arg1 = status;
            handler.sendMessage(msg);
        }
        
        /**
         * Codes posted by each override: cl 2, h -4, io -3, lu 4, p -2, st 11, the one-argument y
         * 1, and y with an exception -1. The exception itself is not forwarded.
         */
        @Override
        public final void cl(lu download) {
            postStatus(2, download);
        }
        
        @Override
        public final void h(lu download) {
            postStatus(-4, download);
        }
        
        @Override
        public final void io(lu download) {
            postStatus(-3, download);
        }
        
        @Override
        public final void lu(lu download) {
            postStatus(4, download);
        }
        
        @Override
        public final void p(lu download) {
            postStatus(-2, download);
        }
        
        @Override
        public final void st(lu download) {
            postStatus(11, download);
        }
        
        @Override
        public final void y(lu download) {
            postStatus(1, download);
        }
        
        @Override
        public final void y(lu download, com.ss.android.socialbase.downloader.io.y exception) {
            postStatus(-1, download);
        }
    }
    
    public AdDownloadHandler(DownloadTask task) {
        this.task = task;
    }
    
    /**
     * 获取下载目录
     */
    @Nullable
    public static String getDownloadDir() {
        // Throws IllegalArgumentException when AppHolder has no context yet.
        Context ctx = AppHolder.getContext();
        File downloadDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir can return null, for example when external storage is unavailable,
        // and that case yields null here.
        if (downloadDir == null) {
            return null;
        }
        // The result of mkdirs is ignored. The second exists check decides instead, so a directory
        // that could not be created gives null.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        if (downloadDir.exists()) {
            return downloadDir.getAbsolutePath();
        }
        return null;
    }

    @Override
    public final void onMessage(Message msg) {
    }
    
    /**
     * 收集所有监听器
     */
    @NonNull
    public static ArrayList<DownloadEventListener> collectListeners(ConcurrentHashMap<?, ?> listenerMap) {
        ArrayList<DownloadEventListener> result = new ArrayList<>();
        
        // A null or empty map gives a new empty list, never null.
        if (listenerMap == null || listenerMap.isEmpty()) {
            return result;
        }
        
        Collection<?> values = listenerMap.values();
        // Values of any other type are skipped, as are references that are cleared or do not point
        // to a listener. List order follows the map's iteration order.
        for (Object value : values) {
            if (value instanceof DownloadEventListener) {
                result.add((DownloadEventListener) value);
            } else if (value instanceof SoftReference) {
                SoftReference<?> ref = (SoftReference<?>) value;
                if (ref.get() instanceof DownloadEventListener) {
                    result.add((DownloadEventListener) ref.get());
                }
            } else if (value instanceof WeakReference) {
                WeakReference<?> ref = (WeakReference<?>) value;
                if (ref.get() instanceof DownloadEventListener) {
                    result.add((DownloadEventListener) ref.get());
                }
            }
        }
        
        return result;
    }
    
    /**
     * 设置广告ID
     */
    public final void setAdId(long adId) {
        this.adId = adId;
        // If the wrapper is pending, it is still kept below and only a warning is logged.
        this.modelWrapper = NativeModelCache.Holder.INSTANCE.createWrapper(adId);
        if (modelWrapper.isPending()) {
            Logger.logWarn(true, "setAdId ModelBox notValid");
        }
    }
    
    /**
     * 分发下载状态
     */
    public final void dispatchStatus(
        lu download, 
        DownloadInfo downloadInfoObj, 
        ArrayList<DownloadEventListener> listeners, 
        boolean useDefaultHandling) {
        
        // With no listeners, nothing happens at all, not even release.
        if (listeners.isEmpty()) {
            return;
        }
        
        // If either object is missing, each listener is released and no status callback is sent.
        if (download == null || downloadInfoObj == null) {
            for (DownloadEventListener listener : listeners) {
                listener.release();
            }
            return;
        }
        
        int percentage = 0;
        try {
            // The positive check avoids dividing by zero. Example: iw() 50 and fz() 200 give 5000
            // / 200 = 25. The multiplication is done in long before the cast to int.
            if (download.fz() > 0L) {
                percentage = (int) (download.iw() * 100L / download.fz());
            }
        } catch (Exception e) {
            // On an exception the percentage stays 0.
            jv.y(e);
        }
        
        if (percentage < 0) {
            percentage = 0;
        }
        
        // 更新数据
        downloadInfoObj.updateFrom(download);
        
        // 格式化消息
        if (DialogStyler.needsFormat((int) downloadInfoObj.status)) {
            downloadInfoObj.message = DialogStyler.formatMessage(
                (int) downloadInfoObj.status,
                downloadInfoObj.message,
                downloadInfoObj.extra
            );
        }
        
        // 分发事件
        for (DownloadEventListener listener : listeners) {
            // dw() is read again for each listener. Codes with no case, such as 6, 9 or 10, reach
            // no callback.
            switch (download.dw()) {
                case -4:
                case 0:
                    // If the install record matches, code -3 is written into the shared info
                    // object, so later listeners in this loop also see it. Otherwise the listener
                    // is released.
                    if (ToolUtils.isInstalledByRecord(modelWrapper.model)) {
                        downloadInfoObj.code = -3; // 已安装
                        listener.onInstalled(downloadInfoObj);
                    } else {
                        listener.release();
                    }
                    break;
                    
                case -3:
                    // The flag chooses between onInstalled and onDownloadFinished for code -3.
                    if (useDefaultHandling) {
                        listener.onInstalled(downloadInfoObj);
                    } else {
                        listener.onDownloadFinished(downloadInfoObj);
                    }
                    break;
                    
                case -2:
                    // Paused and active callbacks get the same formatProgress(st(), percentage)
                    // value.
                    listener.onDownloadPaused(downloadInfoObj, 
                        DialogStyler.formatProgress(download.st(), percentage));
                    break;
                    
                case -1:
                    listener.onDownloadFailed(downloadInfoObj);
                    break;
                    
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    listener.onDownloadActive(downloadInfoObj,
                        DialogStyler.formatProgress(download.st(), percentage));
                    break;
                    
                case 11:
                    // Code 11 goes out as active progress to every listener except a
                    // DownloadCallback, which receives nothing for it.
                    if (listener instanceof DownloadCallback) {
                        // do nothing
                    } else {
                        listener.onDownloadActive(downloadInfoObj,
                            DialogStyler.formatProgress(download.st(), percentage));
                    }
                    break;
            }
        }
    }
    
    /**
     * 判断是否应该禁用LP
     */
    public final boolean shouldDisableLp(int status) {
        // Network type 2 with status 2 always returns true. With status 1 it returns true only
        // when disable_lp_if_market is 1. Example: type 2, status 1 and the key absent gives
        // optInt default 0, so false. Every other pair returns false.
        if (modelWrapper.deviceInfo.getNetworkType() == 2 && status == 2) {
            return true;
        }
        // 市场类型且设置允许禁用
        if (modelWrapper.deviceInfo.getNetworkType() == 2 && status == 1) {
            int val = AppHolder.getSettingsJson().optInt("disable_lp_if_market", 0);
            return val == 1;
        }
        return false;
    }
    
    /**
     * 处理下载状态变化
     */
    public final void handleDownloadStatus(lu download, boolean isUserAction) {
        // Returns before any logging when there is no model, no download, or st() is 0.
        if (modelWrapper.model == null || download == null || download.st() == 0) {
            return;
        }
        
        int status = download.dw();
        
        // Action 2 is logged for -1 and -4 every time. Otherwise it is logged when events are
        // enabled for the model. Failing that, it is logged only for a user action with
        // click_event_switch 2 and code -2 or -3.
        if (status == -1 || status == -4) {
            Analytics.logAction(adId, 2);
        } else {
            if (AdLog.isEventEnabled(modelWrapper.model)) {
                Analytics.logAction(adId, 2);
            } else {
                if (isUserAction) {
                    ClickEventTracker.getInstance();
                    // The default of 0 matches neither 1 nor 2, so an unset switch adds no logging
                    // here or in the cases below.
                    int clickEventSwitch = y.lu().y("click_event_switch", 0);
                    boolean isType2 = clickEventSwitch == 2;
                    if (isType2 && (status == -2 || status == -3)) {
                        Analytics.logAction(adId, 2);
                    }
                }
            }
        }
        
        switch (status) {
            case -4:
            case -1:
                // 保存下载ID
                if (holder == null) {
                    holder = new TaskHolder(this);
                }
                NativeModelCache.Holder.INSTANCE.addNativeModel(
                    new DownloadModel(
                        modelWrapper.model,
                        modelWrapper.appInfo, 
                        modelWrapper.deviceInfo, 
                        download.st()));
                break;
                
            case -3:
                // 下载完成
                if (ToolUtils.isInstalledByRecord(modelWrapper.model)) {
                    Logger.logInfo("SUCCESSED isInstalledApp");
                    return;
                }
                
                Analytics.logDownloadEvent(adId, 5, download);
                
                if (isUserAction) {
                    ClickEventTracker.getInstance();
                    int clickEventSwitch = y.lu().y("click_event_switch", 0);
                    boolean isType1 = clickEventSwitch == 1;
                    // With switch 1, a user action logs action 2 only when shouldTrack returns
                    // false for this ad and its event tag.
                    if (isType1 && !ClickEventTracker.getInstance()
                        .shouldTrack(adId, modelWrapper.model.getEventTag())) {
                        Analytics.logAction(adId, 2);
                    }
                }
                break;
                
            case -2:
                // 暂停
                Analytics.logDownloadEvent(adId, 4, download);
                
                // Same rule as the finished case, after logging event 4 instead of 5.
                if (isUserAction) {
                    ClickEventTracker.getInstance();
                    int clickEventSwitch = y.lu().y("click_event_switch", 0);
                    boolean isType1 = clickEventSwitch == 1;
                    if (isType1 && !ClickEventTracker.getInstance()
                        .shouldTrack(adId, modelWrapper.model.getEventTag())) {
                        Analytics.logAction(adId, 2);
                    }
                }
                break;
                
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                // Every active code logs event 3. Codes 0, 11 and any unlisted code log no
                // download event.
                Analytics.logDownloadEvent(adId, 3, download);
                break;
        }
    }
}
