/*
 * Adds one to a done-count kept in PhotoProcessTask.positions and reports it with the photo total.
 * Starting from 0 with three photos, three runs report 1, 2 and 3 of 3.
 */
package app.ui;

/**
 * 处理进度单条任务
 */
public final class ProgressRunnable implements Runnable {

    public final PhotoProcessTask holder;

    public ProgressRunnable(PhotoProcessTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.positions[0] += 1;
        holder.callback.onProgress(holder.positions[0], holder.photos.size());
    }
}
