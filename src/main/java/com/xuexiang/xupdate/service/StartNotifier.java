/*
 * A Runnable that calls onStart on the DownloadCallback's inner listener and skips the call when
 * that listener is null.
 */
package com.xuexiang.xupdate.service;

public final class StartNotifier implements Runnable {
    public final DownloadService.DownloadCallback listener;

    public StartNotifier(DownloadService.DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.listener != null) {
            listener.listener.onStart();
        }
    }
}
