/*
 * Keeps an ImageTransPreviewActivity reference for the share-translation dialog callback and
 * defines nothing beyond storing it.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;

public final class ShareTransDialogListener implements DialogShareTrans.ShareTransListener {

    public final ImageTransPreviewActivity activity;

    public ShareTransDialogListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }
}
