/*
 * Binds each HomeFunctionBean to a row, loading its bg value as the row's image and setting its
 * title as the row's text.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

public class DocV2FunctionAdapter extends BaseQuickAdapter<HomeFunctionBean, BaseViewHolder> {
    public DocV2FunctionAdapter(@Nullable List<HomeFunctionBean> list) {
        // Every item uses this one row layout, and the list may be null, as the annotation allows.
        super(R.layout.fm, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, HomeFunctionBean homeFunctionBean) {
        // The bean's bg value, not a separate icon field, is what fills this image view.
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.vx);
        ImageUtils.loadResource(homeFunctionBean.bg, imageView);
        baseViewHolder.setText(R.id.afr, homeFunctionBean.title);
    }
}
