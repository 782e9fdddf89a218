/*
 * Turns the view id chosen in DialogSelectWxType into an openMiniProgram call: R.id.ij passes an
 * empty type, R.id.ih passes "pdf", and any other id is ignored.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;

import com.document.cam.scanner.imagetotext.R;

// 微信添加文件类型
public final class DocListWxTypeListener implements DialogSelectWxType.OnSelectListener {

    public final DocListActivity activity;

    public DocListWxTypeListener(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int id) {
        DocListActivity doc = this.activity;
        if (id == R.id.ij){
            doc.openMiniProgram("");
        }else if (id == R.id.ih){
            doc.openMiniProgram("pdf");
        }
    }
}
