package app.download.api;

import app.download.listener.CompleteListener;

/**
 * Completion listener handed to a direct (dialog-less) start, which DownloadRetryTask binds to the
 * download.
 */
public interface DownloadRetryListener extends CompleteListener {
}
