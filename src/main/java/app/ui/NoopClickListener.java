/*
 * A dialog button listener whose click does nothing at all.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoopClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
