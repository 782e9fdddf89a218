package ui;

import android.content.DialogInterface;

/**
 * "Cancel" of the rating prompt: closes it without recording a review, so the prompt may come
 * again later.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
