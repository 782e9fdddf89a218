package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;

class DocListMoreActivity$30 implements View.OnClickListener {
    public final MergePopup popup;

    public DocListMoreActivity$30(MergePopup popup) {
        this.popup = popup;
    }

    /**
     * Dismisses the merge popup and does nothing else.
     */
    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
