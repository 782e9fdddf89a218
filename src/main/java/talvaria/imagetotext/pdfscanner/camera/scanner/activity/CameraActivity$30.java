package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;

class CameraActivity$30 implements View.OnClickListener {
    public final CameraAllFuncPopup popup;

    public CameraActivity$30(CameraAllFuncPopup popup) {
        this.popup = popup;
    }

    /**
     * Dismisses the popup it was built with and does nothing else.
     */
    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
