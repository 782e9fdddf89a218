/*
 * Asks for confirmation in a check dialog. On confirm it deletes the files of every selected
 * document, reloads the list, posts a RefreshEvent and leaves edit mode. Cancel does nothing, so
 * the selection and edit mode stay as they were.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;

import app.document.EventBus;
import app.document.FileUtils;
import app.event.RefreshEvent;

public final class DocRemoveHandler3 extends Handler {
    public final HomeV2Activity activity;

    public DocRemoveHandler3(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // The dialog is built on the static PubBaseMainActivity.activity, while its strings come
        // from this handler's HomeV2Activity.
        DialogCheck dialog = new DialogCheck((Context) PubBaseMainActivity.activity);
        dialog.setTitleText(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContentText(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public final void onCancle() {
            }

            @Override
            public final void onDone() {
                // The assignment stores the selection as it is at confirm time in
                // activity.selectedFiles, not as it was when the dialog opened, and the loop walks
                // that same list.
                for (Object item : (activity.selectedFiles = (ArrayList) activity.getSelectedPaths())) {
                    String eachPath = (String) item;
                    // For each path, the document directory is derived through its JSON path and
                    // passed, together with the path, to removeDocFiles.
                    FileUtils.removeDocFiles(eachPath, FileUtils.getDocDir(FileUtils.getJsonPath(eachPath)));
                }
                activity.reloadDocList();
                EventBus.post(new RefreshEvent());
                activity.setEditMode(false);
            }
        };
        dialog.show();
    }
}
