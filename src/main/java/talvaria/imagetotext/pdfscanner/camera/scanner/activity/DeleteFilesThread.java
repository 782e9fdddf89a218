/*
 * Deletes the paths collected by a RemoveConfirmListener on a background thread. It then posts
 * RefreshAfterDeleteRunnable to the activity's UI thread, so the list is rebuilt only after every
 * delete call has returned.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;

import java.util.List;

public final class DeleteFilesThread extends Thread {
    public final RemoveConfirmListener confirmListener;

    public DeleteFilesThread(RemoveConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public final void run() {
        super.run();
        RemoveConfirmListener listener = this.confirmListener;
        for (String path : (List<String>) listener.paths) {
            FileUtils.deleteFile(path);
        }
        listener.activity.runOnUiThread(new RefreshAfterDeleteRunnable(this));
    }
}
