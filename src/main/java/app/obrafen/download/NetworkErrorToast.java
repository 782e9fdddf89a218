package app.obrafen.download;

import app.download.task.AppHolder;

// Shows the "poor network" message when the market request keeps failing.
public final class NetworkErrorToast implements Runnable {
    public final String networkErrorMessage;

    public NetworkErrorToast() {
        networkErrorMessage = "当前网络不佳，请稍后再试";
    }

    @Override
    public void run() {
        // DownloadResponseListener posts this to the main handler once retries are exhausted.
        AppHolder.getToastHelper().showToast(6, AppHolder.getContext(), null, this.networkErrorMessage, null, 0);
    }
}
