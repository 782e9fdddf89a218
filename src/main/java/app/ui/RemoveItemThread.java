/*
 * Removes items off the main thread. It deletes the current folder if it is a directory, then
 * moves each selected path into the trash under its own file name. It then reloads the document
 * list, posts a RefreshEvent, and messages the handler last.
 */
package app.ui;

import android.os.Handler;
import android.text.TextUtils;

import app.document.EventBus;
import app.document.FileUtils;
import app.event.RefreshEvent;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import java.io.File;
import java.util.ArrayList;

public final class RemoveItemThread extends Thread {
    public final Handler handler;
    public final DocListActivity activity;

    public RemoveItemThread(DocListActivity activity, LoadingDismissHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        super.run();

        DocListActivity activity = this.activity;
        // A null or empty currentFolderPath skips the deletion. A path that names a plain file is
        // also left alone here.
        if (!TextUtils.isEmpty(activity.currentFolderPath)) {
            AppLog.logObject("removeItem: " + activity.currentFolderPath);
            File deletePath = new File(activity.currentFolderPath);
            if (deletePath.exists() && deletePath.isDirectory()) {
                FileUtils.deleteDir(activity.currentFolderPath);
            }
        }

        // The selection is read again and stored back into selectedPaths before any file is moved.
        for (final String path : activity.selectedPaths = (ArrayList<String>) activity.getSelectedPaths()) {
            FileUtils.moveFile(path, FileUtils.getTrashPath(FileUtils.getFileName(path)));
        }
        activity.loadDocList();
        EventBus.post(new RefreshEvent());

        handler.sendEmptyMessage(0);
    }
}
