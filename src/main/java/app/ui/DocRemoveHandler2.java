/*
 * On any message, asks the user to confirm removal in a check dialog. On confirm it shows loading
 * and starts a DocRemoveThread, handing it a DocListHideLoadingHandler for its completion. Cancel
 * does nothing, and the message content is never read.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;

public final class DocRemoveHandler2 extends Handler {
    public final DocListV5Activity activity;

    public DocRemoveHandler2(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        this.activity.getSelectedPaths();
        DialogCheck dialog = new DialogCheck((Context) PubBaseMainActivity.activity);
        dialog.setTitleText(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContentText(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public final void onCancle() {
            }

            @Override
            public final void onDone() {
                DocListV5Activity activity = DocRemoveHandler2.this.activity;
                DocListV5Activity encryptActivity = DocListV5Activity.currentActivity;
                // Loading is shown before the thread starts, so the handler given to the thread
                // has a visible loading state to hide when removal ends.
                activity.showLoading();
                DocListHideLoadingHandler removeHandler = new DocListHideLoadingHandler(activity);
                DocRemoveThread thread = new DocRemoveThread(activity, removeHandler);
                thread.start();
            }
        };
        dialog.show();
    }
}
