package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

/**
 * Posted to the UI thread once per imported photo: counts it and shows "done / total" in the
 * import's loading dialog.
 */
public final class ImportProgressRunnable implements Runnable {
    public final PhotoImportTask importTask;
    public final CameraActivity.ClipTask clipTask;
    public final int[] counter;

    public ImportProgressRunnable(PhotoImportTask task) {
        this.importTask = task;
        this.clipTask = null;
        this.counter = task.sizes;
    }

    public ImportProgressRunnable(CameraActivity.ClipTask task, int[] counter) {
        this.importTask = null;
        this.clipTask = task;
        this.counter = counter;
    }

    @Override
    public void run() {
        int done = ++counter[0];
        if (clipTask != null) {
            clipTask.progressListener.onProgress(done, clipTask.paths.size());
        } else if (importTask.callback != null) {
            importTask.callback.updateProgress(done, importTask.photos.size());
        }
    }
}
