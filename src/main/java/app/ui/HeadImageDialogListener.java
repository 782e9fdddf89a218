/*
 * Keeps a MyActivity reference for the head-image dialog callback and adds nothing beyond storing
 * it in the constructor.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;

public final class HeadImageDialogListener implements DialogHeadImage.HeadImageCallback {
    public final MyActivity activity;

    public HeadImageDialogListener(MyActivity activity) {
        this.activity = activity;
    }

}
