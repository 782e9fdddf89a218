/*
 * On any message, hides the DocListV5Activity loading indicator and then takes the activity out of
 * edit mode; the message's contents are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

public final class DocListHideLoadingHandler extends Handler {
    public final DocListV5Activity activity;

    public DocListHideLoadingHandler(DocListV5Activity v5Activity) {
        activity = v5Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        DocListV5Activity v5Activity = activity;

        v5Activity.hiddenLoading();
        v5Activity.setEditMode(false);
    }
}
