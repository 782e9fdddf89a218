package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.AppBackPopup;

/**
 * Cancel action of the back popup. It closes the popup and keeps the activity open.
 */
class MainActivity$21 implements View.OnClickListener {
    public final AppBackPopup appPopup;

    public MainActivity$21(AppBackPopup appPopup) {
        this.appPopup = appPopup;
    }

    @Override
    public void onClick(View view) {
        appPopup.dismiss();
    }
}
