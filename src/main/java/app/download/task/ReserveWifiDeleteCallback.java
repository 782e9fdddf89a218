/*
 * Wraps a delete callback so that each delete first logs a cancel_pause_reserve_wifi_delete
 * analytics event for the model, then runs the wrapped delete.
 */
package app.download.task;

import app.download.DownloadModel;

import callback.DeleteTask;

import app.analytics.Analytics;

public final class ReserveWifiDeleteCallback implements DeleteTask {

    public final DownloadModel wifiReserve;
    public final DeleteTask delegate;

    public ReserveWifiDeleteCallback(DownloadModel downloadModel, DownloadTask.DeleteCallback deleteCallback) {
        this.wifiReserve = downloadModel;
        this.delegate = deleteCallback;
    }

    @Override
    public void delete() {
        Analytics.logEvent("cancel_pause_reserve_wifi_delete", null, this.wifiReserve);
        this.delegate.delete();
    }
}
