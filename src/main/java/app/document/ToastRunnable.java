/*
 * Shows a short toast with the stored message; run needs a thread with a Looper, such as the main
 * thread, because Toast requires one.
 */
package app.document;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

public final class ToastRunnable implements Runnable {

    public final String message;
    public final android.content.Context context;

    public ToastRunnable(ImageClipBlackActivity context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
