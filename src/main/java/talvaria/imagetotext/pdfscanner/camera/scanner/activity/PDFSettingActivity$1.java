package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

/**
 * The print row closes the screen at once, with the print flag set in the result.
 */
class PDFSettingActivity$1 implements View.OnClickListener {public final PDFSettingActivity activity;

    public PDFSettingActivity$1(PDFSettingActivity activity) {this.activity = activity;}

    @Override public void onClick(View v) {
        activity.printRequested = true;
        // Goes through onBackPressed so the result carries "_print_".
        activity.onBackPressed();
    }

}
