/*
 * Opens one list item when a message arrives. A directory opens a new list screen for that path. A
 * file opens either the save screen, when the current directory ends with the doc_zjz string, or
 * the single image list. The path is passed through the open_list_path app param in each case.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.module.zjz.R;
import com.module.zjz.ZjzSaveActivity;

import java.io.File;

public final class OpenListItemHandler extends Handler {
    public final String path;
    public final DocListMoreActivity activity;

    public OpenListItemHandler(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        String itemPath = this.path;
        // Checked on the file system at message time; a path that no longer exists is not a
        // directory, so it takes the file route.
        if (new File(itemPath).isDirectory()) {
            MainActivity.getAppParams(this.activity).put("open_list_path", itemPath);
            this.activity.startActivity(new Intent(this.activity, DocListMoreActivity.class));
            return;
        }
        MainActivity.getAppParams(this.activity).put("open_list_path", itemPath);
        if (this.activity.currentDir.endsWith(this.activity.getString(R.string.doc_zjz))) {
            Intent intent = new Intent(this.activity, ZjzSaveActivity.class);
            // This screen also gets the path as an intent extra.
            intent.putExtra("open_list_path", itemPath);
            this.activity.startActivity(intent);
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ImageListOne.class));
    }
}
