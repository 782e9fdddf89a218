/*
 * Binds each HomeV3Bean to a row inflated from R.layout.fl, loading its res through ImageUtils
 * into the view R.id.wl and showing its title in R.id.afr.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

/**
 * The function grid of the V3 home: icon and title of each tile.
 */
public class HomeV3FuncAdapter extends BaseQuickAdapter<HomeV3Bean, BaseViewHolder> {
    public HomeV3FuncAdapter(@Nullable List<HomeV3Bean> list) {
        super(R.layout.fl, list);
    }

    /**
     * Both views are written on every bind, so a recycled row never keeps the previous tile's icon
     * or title.
     */
    @Override
    public final void convert(BaseViewHolder holder, HomeV3Bean bean) {
        ImageUtils.loadResource(bean.res, (ImageView) holder.getView(R.id.wl));
        holder.setText(R.id.afr, bean.title);
    }
}
