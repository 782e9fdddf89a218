/*
 * Finishes a share once background work sends a message. It hides the loading view, then calls
 * share with the list given at construction, false, an empty string, and the activity's docPath as
 * read when the message arrives.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShareHandler4 extends Handler {

    public final List<String> list;
    public final ImageListActivity activity;

    public ShareHandler4(ImageListActivity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {

        ImageListActivity mActivity = this.activity;
        mActivity.hiddenLoading();

        String path = mActivity.docPath;

        mActivity.share(this.list, false, "", path);
    }
}
