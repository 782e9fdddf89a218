/*
 * Click listener that holds one PdfPagePopup and dismisses it on any click; used on the popup's OK
 * button.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.PdfPagePopup;

class PopupDismissListener implements View.OnClickListener {
    public final PdfPagePopup popup;

    public PopupDismissListener(PdfPagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
