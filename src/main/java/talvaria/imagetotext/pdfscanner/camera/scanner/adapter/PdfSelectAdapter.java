/*
 * Lists PdfSelectBean items as rows of layout g8, each showing its title and a radio-style check
 * image picked from isSelect.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.PdfSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

public class PdfSelectAdapter extends BaseQuickAdapter<PdfSelectBean, BaseViewHolder> {

    public PdfSelectAdapter(@Nullable List<PdfSelectBean> data) {
        super(R.layout.g8, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, PdfSelectBean item) {
        ImageView checkImg = helper.getView(R.id.xc);
        // Both branches set the image, so a recycled row never keeps the previous item's check
        // state.
        if(item.isSelect){
            checkImg.setImageResource(com.me.maccount.R.drawable.draw_check_radio_func_selected);
        }else {
            checkImg.setImageResource(com.me.maccount.R.drawable.draw_check_radio_func_unselected);
        }
        helper.setText(R.id.afr,item.title);
    }
}
