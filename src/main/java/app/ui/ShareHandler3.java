/*
 * On a message, shares the activity's current selection, read at that moment from selectedPaths
 * and selectedPath, together with this handler's path and the flag true, then clears the loading
 * flag.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

import java.util.ArrayList;

/**
 * Share files handler 3 (CardBag-specific).
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class ShareHandler3 extends Handler {

    public final DocListMoreCardBagActivity activity;
    public final String path;

    public ShareHandler3(DocListMoreCardBagActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ArrayList files = activity.selectedPaths;
        String currentPath = activity.selectedPath;
        activity.share(files, true, path, currentPath);
        activity.setLoading(false);
    }
}
