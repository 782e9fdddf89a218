/*
 * Receives the outcome of a batch image compression. It hides the loading view on every result; on
 * success it opens the result screen with the output list and passes that list, with Tiny's
 * application, to Oooo000_2.update.
 */
package app.ui;

import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

import com.zxy.tiny.Tiny;

import java.util.ArrayList;

import app.download.listener2.ListListener;

public final class CompressResultCallback implements ListListener {
    public final PicCompressActivity activity;

    public CompressResultCallback(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onListUpdated(boolean result, ArrayList data) {
        Log.d("batchCompress", "isSuccess： " + result);
        // Loading is hidden before the success check, so a failed batch also clears it.
        activity.hiddenLoading();
        if (result) {
            activity.openResult(data);
            com.zxy.tiny.core.Oooo000_2.update(Tiny.getInstance().getApplication(), data);
        }
    }
}
