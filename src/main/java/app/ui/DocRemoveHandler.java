/*
 * When a message arrives, asks the user in a check dialog to confirm the removal. Confirming shows
 * the loading indicator and starts a RemoveItemThread; its LoadingDismissHandler hides the
 * indicator and leaves edit mode when the work ends. Cancelling does nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;

public final class DocRemoveHandler extends Handler {
    public final DocListActivity activity;

    public DocRemoveHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListActivity activity = this.activity;
        activity.getSelectedPaths();

        // The dialog is built on PubBaseMainActivity.activity; the held DocListActivity only
        // supplies the strings.
        DialogCheck dialog = new DialogCheck((Context) PubBaseMainActivity.activity);
        dialog.setTitleText(this.activity.getString(R.string.pop_doc_remove_title));
        dialog.setContentText(this.activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public final void onCancle() {
            }

            @Override
            public final void onDone() {
                activity.showLoading();
                LoadingDismissHandler handler = new LoadingDismissHandler(activity);

                // The thread deletes and trashes the files, then messages the handler as its final
                // step.
                new RemoveItemThread(activity, handler).start();
            }
        };
        dialog.show();
    }
}
