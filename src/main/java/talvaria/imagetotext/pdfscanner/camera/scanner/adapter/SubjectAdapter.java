/*
 * Binds each string as the text of view afr. The protected constructor passes layout id 0 to the
 * base adapter.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

public class SubjectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    @Override
    public final void convert(BaseViewHolder view, String title) {
        view.setText(R.id.afr,title);
    }

    protected SubjectAdapter() {
        super(0);
    }
}
