/*
 * Fluent contract for building a dialog: every setter and show return the builder so calls chain,
 * while build ends the chain with a ToggleCallback instead of a dialog.
 */
package app.download.callback;

import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setTitle(String title);

    DialogBuilder show();

    ToggleCallback build();

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener);

    DialogBuilder setTitleResId(int title);

    DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener);
}
