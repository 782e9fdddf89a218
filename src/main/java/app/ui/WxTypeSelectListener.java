/*
 * Maps the chosen dialog option id to an import: id ij imports with an empty type, id ih imports
 * with "pdf", and any other id does nothing.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;

import com.document.cam.scanner.imagetotext.R;

public final class WxTypeSelectListener implements DialogSelectWxType.OnSelectListener {
    public final DocListV5Activity activity;

    public WxTypeSelectListener(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int selectId) {
        DocListV5Activity activity = this.activity;
        if (selectId == R.id.ij) {
            activity.importFromWx("");
        } else if (selectId == R.id.ih) {
            activity.importFromWx("pdf");
        }
    }
}
