/*
 * Adds nothing, so implementers owe DownloadEventListener's seven methods.
 */
package app.download.model;

public interface DownloadCallback extends DownloadEventListener {
}
