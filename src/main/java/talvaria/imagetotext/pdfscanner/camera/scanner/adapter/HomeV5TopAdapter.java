/*
 * Binds each HomeV5Bean to a row of R.layout.home_v5_top_item, with res loaded through ImageUtils
 * into R.id.wl and title written into R.id.afr.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV5Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

/**
 * The import row of the V5 home: icon and title of each tile.
 */
public class HomeV5TopAdapter extends BaseQuickAdapter<HomeV5Bean, BaseViewHolder> {
    public HomeV5TopAdapter(@Nullable List<HomeV5Bean> list) {
        super(R.layout.home_v5_top_item, list);
    }

    /**
     * Every bind writes both views, so a reused row keeps nothing from the entry it showed before
     * being recycled.
     */
    @Override
    public final void convert(BaseViewHolder holder, HomeV5Bean bean) {
        ImageUtils.loadResource(bean.res, (ImageView) holder.getView(R.id.wl));
        holder.setText(R.id.afr, bean.title);
    }
}
