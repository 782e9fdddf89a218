package app.document;

import android.content.Context;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/**
 * Wraps a short toast (0 is Toast.LENGTH_SHORT) so it can be posted as a Runnable.
 */
public final class ToastRunnable implements Runnable {

    public final String message;
    public final android.content.Context context;

    public ToastRunnable(ImageClipBlackActivity context, String string) {
        this.context = context;
        message = string;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String msg = this.message;
        Toast.makeText(context, msg, 0).show();
    }
}
