package app.download.dialog;

import android.content.Context;

import app.dialog.DialogHelper;

/**
 * What a download confirmation dialog shows (title, message, button texts, theme) and who hears
 * the buttons; a DialogFactory turns it into a Dialog.
 */
public class AppDialog {
    public final Context context;
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final int themeId;
    public final DialogHelper.Listener listener;

    public AppDialog(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.themeId = builder.themeId;
        this.listener = builder.listener;
    }

    /** Button callbacks of an AppDialog. */
    public interface OnDialogActionListener extends DialogHelper.Listener {
    }

    public static class Builder {
        public final Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public int themeId;
        public DialogHelper.Listener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
