/*
 * Runs on the UI thread after DeleteFilesThread finishes. It calls hiddenLoading, rebuilds the
 * list from disk so deleted files drop out, and leaves edit mode.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class RefreshAfterDeleteRunnable implements Runnable {
    public final DeleteFilesThread deleteThread;

    public RefreshAfterDeleteRunnable(DeleteFilesThread thread) {
        this.deleteThread = thread;
    }

    @Override
    public final void run() {
        DeleteFilesThread thread = this.deleteThread;
        thread.confirmListener.activity.hiddenLoading();
        thread.confirmListener.activity.loadFileList();
        thread.confirmListener.activity.setEditModeUi(false);
    }
}
