/*
 * Binds each DocListHeadBean to a row, setting its title text and loading its res value into the
 * row's image through ImageUtils.loadResource.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.DocListHeadBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

public class DocListHeadAdapter extends BaseQuickAdapter<DocListHeadBean, BaseViewHolder> {
    public DocListHeadAdapter(@Nullable List<DocListHeadBean> list) {
        // The adapter takes the given list as its data and inflates the same row layout for every
        // item.
        super(R.layout.fl, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, DocListHeadBean docListHeadBean) {
        baseViewHolder.setText(R.id.afr, docListHeadBean.title);
        ImageUtils.loadResource(docListHeadBean.res, (ImageView) baseViewHolder.getView(R.id.wl));
    }
}
