/*
 * Starts SubscriptionCancelThread when the dialog button this listener is attached to is clicked.
 */
package app.ui;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SubscriptionManagementActivity;

public final class SubscriptionCancelListener implements android.content.DialogInterface.OnClickListener {

    public final SubscriptionManagementActivity activity;

    public SubscriptionCancelListener(SubscriptionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so every button given this listener starts the cancellation.
        new SubscriptionCancelThread(activity).start();
    }
}
