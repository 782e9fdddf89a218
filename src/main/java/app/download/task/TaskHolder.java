/*
 * Immutable holder for one AdDownloadHandler reference, set at construction.
 */
package app.download.task;

public final class TaskHolder {
    public final app.download.task.AdDownloadHandler task;
    public TaskHolder(app.download.task.AdDownloadHandler handler) {
        task = handler;
    }
}
