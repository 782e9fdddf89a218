package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

/**
 * The tool bar of the V2 document home: picture and title of each function, one layout per
 * entry.
 */
public class HomeFunctionAdapter extends BaseQuickAdapter<HomeFunctionBean, BaseViewHolder> {
    public HomeFunctionAdapter(@Nullable List<HomeFunctionBean> list) {
        super(R.layout.fl, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, HomeFunctionBean bean) {
        ImageUtils.loadResource(bean.bg, (ImageView) holder.getView(R.id.wl));
        holder.setText(R.id.afr, bean.title);
    }
}
