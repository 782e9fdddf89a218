/*
 * Deletes the selected documents off the UI thread. It first deletes the activity's current folder
 * when that path names an existing directory. It then moves each selected path to the recycle
 * folder under its own file name, refreshes the list, posts a refresh event, and finally sends
 * empty message 0 to the loading handler.
 */
package app.ui;

import android.os.Handler;
import android.text.TextUtils;

import app.document.EventBus;
import app.document.FileUtils;
import app.event.DocRefreshEvent;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import java.io.File;
import java.util.ArrayList;

public final class DocRemoveThread extends Thread {

    public final DocListV5Activity activity;
    public final Handler handler;
    public DocRemoveThread(final DocListV5Activity docListV5Activity, final DocListHideLoadingHandler handler) {
        super();
        this.activity = docListV5Activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        super.run();
        DocListV5Activity docListV5Activity = this.activity;
        if (!TextUtils.isEmpty(docListV5Activity.currentPath)) {
            AppLog.logObject("removeItem: " + this.activity.currentPath);
            File file = new File(this.activity.currentPath);
            if (file.exists() && file.isDirectory()) {
                FileUtils.deleteFolder(this.activity.currentPath);
            }
        }
        // The current selection is stored on the activity as pathList, which the loop then walks;
        // an empty selection moves nothing.
        this.activity.pathList = (ArrayList) this.activity.getSelectedPaths();
        for (String path : (ArrayList<String>)(this.activity.pathList)) {
            FileUtils.moveToRecycle(path, FileUtils.getRecyclePath(FileUtils.getFileName(path)));
        }
        this.activity.refreshDocList();
        EventBus.post(new DocRefreshEvent());
        this.handler.sendEmptyMessage(0);
    }
}
