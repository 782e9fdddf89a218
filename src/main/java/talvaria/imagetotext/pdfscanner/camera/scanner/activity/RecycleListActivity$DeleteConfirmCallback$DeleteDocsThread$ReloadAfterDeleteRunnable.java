package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/**
 * Runs on the UI thread after deletion. It hides the loading indicator, reloads the list so
 * deleted entries disappear, then leaves edit mode.
 */
public final class RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread$ReloadAfterDeleteRunnable implements Runnable {

    public final RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread thread;

    public RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread$ReloadAfterDeleteRunnable(RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread cloudUploadMSyncTask$SyncCloudFileThread$ReloadAfterSyncMRunnable) {

        this.thread = cloudUploadMSyncTask$SyncCloudFileThread$ReloadAfterSyncMRunnable;

    }

    @Override
    public final void run() {
        RecycleListActivity$DeleteConfirmCallback$DeleteDocsThread task = this.thread;

        task.callback.activity.hiddenLoading();

        task.callback.activity.loadRecycleList();

        task.callback.activity.applyEditMode(false);
    }
}
