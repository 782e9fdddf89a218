// Stand-in for the XUpdate app-update library (com.xuexiang.xupdate): the download callback of the update service.
package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Holder of the download callback. The notifier runnables of this package (StartNotifier,
 * ProgressNotifier, CompleteNotifier, ErrorNotifier) carry a {@link DownloadCallback} to the main
 * thread and call it there.
 */
public final class DownloadService {
    private DownloadService() {
    }

    /** What the app is told about the update download. */
    public interface OnFileDownloadListener {
        void onStart();

        /** @param progress 0 to 1; @param total size in bytes */
        void onProgress(float progress, long total);

        /** @return true when the listener has dealt with the file (e.g. started the install) */
        boolean onCompleted(File file);

        void onError(Throwable throwable);
    }

    /** Passes the download events on to {@link #listener}. */
    public static class DownloadCallback {
        public final OnFileDownloadListener listener;
        private File completedFile;

        public DownloadCallback(OnFileDownloadListener listener) {
            this.listener = listener;
        }

        /** The download finished: the listener gets the file (once). */
        public void onComplete(File file) {
            if (completedFile != null) {
                return;
            }
            completedFile = file;
            if (listener != null) {
                listener.onCompleted(file);
            }
        }
    }
}
