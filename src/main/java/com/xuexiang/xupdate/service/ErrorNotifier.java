/*
 * A Runnable that passes a download failure to the inner listener of a DownloadCallback; when that
 * inner listener is null, the error is dropped and no call is made.
 */
package com.xuexiang.xupdate.service;

public final class ErrorNotifier implements Runnable {
    public final DownloadService.DownloadCallback listener;
    public final Throwable throwable;

    public ErrorNotifier(DownloadService.DownloadCallback listener, Throwable throwable) {
        this.listener = listener;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        if (listener.listener != null) {
            listener.listener.onError(throwable);
        }
    }
}
