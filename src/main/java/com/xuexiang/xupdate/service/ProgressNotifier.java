/*
 * A Runnable that carries a progress value and a size and forwards them to onProgress of the
 * DownloadCallback's inner listener when run; nothing happens if that listener is null.
 */
package com.xuexiang.xupdate.service;

public final class ProgressNotifier implements Runnable {
    public final DownloadService.DownloadCallback listener;
    public final float progress;
    public final long size;

    public ProgressNotifier(DownloadService.DownloadCallback listener, float progress, long size) {
        this.listener = listener;
        this.progress = progress;
        this.size = size;
    }

    @Override
    public final void run() {
        if (listener.listener != null) {
            listener.listener.onProgress(progress, size);
        }
    }
}
