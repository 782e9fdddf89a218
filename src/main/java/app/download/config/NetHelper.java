package app.download.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.download.api.DialogFactory;
import app.download.model.DownloadTask;

/**
 * The user-facing side of the download flow: short messages (toasts) and the confirmation
 * dialogs. type tells the message kinds apart (1 permission, 3 failure, 6 network); model is the
 * download concerned and may be null.
 */
public interface NetHelper extends DialogFactory {
    void show(int type, Context context, DownloadTask model, String message, Drawable icon, int duration);

    /** Same as show; the name the market flow uses. */
    default void showToast(int type, Context context, DownloadTask model, String message, Drawable icon, int duration) {
        show(type, context, model, message, icon, duration);
    }
}
