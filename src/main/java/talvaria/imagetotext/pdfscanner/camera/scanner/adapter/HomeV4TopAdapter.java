/*
 * Binds each HomeV4Bean to a card from R.layout.home_v4_top_item using four fields: bg as the
 * background of R.id.home_v4_top_bg, res through ImageUtils into R.id.wl, title into R.id.afr and
 * des into R.id.home_v4_top_des.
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
 * The top cards of the V4 home: the card background, the icon, the title and its description.
 */
public class HomeV4TopAdapter extends BaseQuickAdapter<HomeV4Bean, BaseViewHolder> {
    public HomeV4TopAdapter(@Nullable List<HomeV4Bean> list) {
        super(R.layout.home_v4_top_item, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, HomeV4Bean bean) {
        holder.setBackgroundResource(R.id.home_v4_top_bg, bean.bg);
        ImageUtils.loadResource(bean.res, (ImageView) holder.getView(R.id.wl));
        holder.setText(R.id.afr, bean.title);
        // A null description is shown as empty text. Every field is written on each bind, so a
        // reused card keeps nothing from its previous bean.
        holder.setText(R.id.home_v4_top_des, bean.des == null ? "" : bean.des);
    }
}
