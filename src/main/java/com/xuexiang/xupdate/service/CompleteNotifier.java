/*
 * A Runnable that, when run, passes the downloaded file to onComplete of the DownloadCallback, so
 * the call can be posted and run later.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public final class CompleteNotifier implements Runnable {
    public final DownloadService.DownloadCallback listener;
    public final File file;

    public CompleteNotifier(DownloadService.DownloadCallback listener, File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public final void run() {
        listener.onComplete(file);
    }
}
