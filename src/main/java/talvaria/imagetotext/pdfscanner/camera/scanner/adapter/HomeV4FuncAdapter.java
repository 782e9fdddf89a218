/*
 * Binds each HomeV4Bean to a row inflated from R.layout.fl, writing its title into R.id.afr and
 * loading its res through ImageUtils into R.id.wl.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

/**
 * The function tiles of the V4 home: icon and title, one layout per entry.
 */
public class HomeV4FuncAdapter extends BaseQuickAdapter<HomeV4Bean, BaseViewHolder> {
    public HomeV4FuncAdapter(@Nullable List<HomeV4Bean> list) {
        super(R.layout.fl, list);
    }

    /**
     * Only title and res are used here; bg and des, which HomeV4TopAdapter binds, are ignored.
     * Both views are reset on every bind.
     */
    @Override
    public final void convert(BaseViewHolder holder, HomeV4Bean bean) {
        holder.setText(R.id.afr, bean.title);
        ImageUtils.loadResource(bean.res, (ImageView) holder.getView(R.id.wl));
    }
}
