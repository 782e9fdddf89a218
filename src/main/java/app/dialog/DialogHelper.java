/*
 * Holds only the Listener interface; the private constructor keeps the class from being
 * instantiated.
 */
package app.dialog;

import android.content.DialogInterface;

/** Callbacks of the download confirmation dialogs. */
public final class DialogHelper {

    private DialogHelper() {
    }

    public interface Listener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }
}
