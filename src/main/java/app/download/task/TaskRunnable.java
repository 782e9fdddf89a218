/*
 * Adapts a completion listener to Runnable, so each run calls its onComplete once.
 */
package app.download.task;

public final class TaskRunnable implements Runnable {

    public final DownloadTask.CompletionListener target;

    public TaskRunnable(DownloadTask.CompletionListener completionListener) {
        this.target = completionListener;
    }

    @Override
    public final void run() {
        this.target.onComplete();
    }
}
