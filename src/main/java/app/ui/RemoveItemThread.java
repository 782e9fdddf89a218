package app.ui;

import android.os.Handler;
import android.text.TextUtils;

import app.document.EventHelper;
import app.document.FileUtils;
import app.event.RefreshEvent;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes currentPath when it is a directory, moves the selected items to trash, and then signals
 * the handler.
 */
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
        // A null or empty currentPath skips the deletion. So does a path that is missing or is a
        // plain file.
        if (!TextUtils.isEmpty(activity.currentPath)) {
            AppLog.logObject("removeItem: " + activity.currentPath);
            File deletePath = new File(activity.currentPath);
            if (deletePath.exists() && deletePath.isDirectory()) {
                FileUtils.deleteDir(activity.currentPath);
            }
        }

        // selectedPaths is refreshed first. The cast needs getSelectedPaths to return an
        // ArrayList.
        for (final String path : activity.selectedPaths = (ArrayList<String>) activity.getSelectedPaths()) {
            FileUtils.moveFile(path, FileUtils.getTrashPath(FileUtils.getFileName(path)));
        }
        activity.reloadList();
        EventHelper.post(new RefreshEvent());

        // Sent last, after the reload and the refresh event, so loading stays visible until all
        // the work is done.
        handler.sendEmptyMessage(0);
    }
}
