/*
 * Callback used for the storage-permission request of an ad download. Cancel passes straight to
 * the wrapped download callback. A denial first shows a prompt asking the user to grant storage
 * access, tracks an analytics event for the handler's ad id, and then forwards the denial.
 */
package app.download.task;

import android.content.Context;

import app.download.api.Callback;
import app.download.config.NetHelper;

import app.analytics.Analytics;

public final class StoragePermissionCallback implements Callback {
    public final app.download.task.AdDownloadHandler task;
    public final Callback delegate;

    public StoragePermissionCallback(
            app.download.task.AdDownloadHandler handler, DownloadTask.DownloadCallback callback) {
        task = handler;
        delegate = callback;
    }

    @Override
    public final void onCancel() {
        delegate.onCancel();
    }

    @Override
    public final void onPermissionDenied(String permission) {
        NetHelper helper = AppHolder.getNetHelper();
        Context remoteControlContext = AppHolder.getContext();
        app.download.task.AdDownloadHandler adDownloadHandler = task;
        // The ad model goes to the prompt only when a model wrapper exists; otherwise null is
        // passed.
        helper.show(1, remoteControlContext, adDownloadHandler.modelWrapper != null ? adDownloadHandler.modelWrapper.model : null, "您已禁止使用存储权限，请授权后再下载", null, 1);
        Analytics.trackEvent(adDownloadHandler.adId, 1, null);
        delegate.onPermissionDenied(permission);
    }
}
