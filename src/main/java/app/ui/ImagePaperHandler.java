/*
 * Starts page bitmap loading once, on the first message whose what is -1, and hands the thread an
 * ImageSetHandler for the results; all other messages are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PageBitmapThread;

    public final class ImagePaperHandler extends Handler {

        public final ImagePaperActivity activity;

        public ImagePaperHandler(final ImagePaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            if (msg.what == -1 && !activity.loaded) {
                // Setting loaded before the thread starts turns later -1 messages into no-ops.
                activity.loaded = true;
                final ImageSetHandler imageHandler = new ImageSetHandler(activity);
                new PageBitmapThread(activity, imageHandler).start();
            }
        }
    }
