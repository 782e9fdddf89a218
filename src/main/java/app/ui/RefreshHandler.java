/*
 * On any message, hides the loading view of ImageListTwo and reloads its image list. If hiding
 * throws, the reload is skipped and the exception is only printed.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

public final class RefreshHandler extends Handler {

    public final ImageListTwo activity;

    public RefreshHandler(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        ImageListTwo mActivity = this.activity;
        try {
            mActivity.hiddenLoading();

            mActivity.loadImageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
