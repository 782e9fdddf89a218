/*
 * Binds each ImageCountTypeBean to a row of R.layout.item_count_type, writing its name and
 * description and hiding the description view when there is no text.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageCountTypeBean;

/**
 * One row per countable object type: its name and, when the type has one, a short hint.
 */
public class ImageCountTypeAdapter extends BaseQuickAdapter<ImageCountTypeBean, BaseViewHolder> {

    public ImageCountTypeAdapter(@Nullable List<ImageCountTypeBean> data) {
        super(R.layout.item_count_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageCountTypeBean item) {
        holder.setText(R.id.count_type_name, item.name);
        // A null desc becomes empty text. TextUtils.isEmpty treats null and "" alike, so both hide
        // the line, and setGone with false shows it again on a recycled row. Example: desc ""
        // hides the line, while any non-empty desc shows it.
        holder.setText(R.id.count_type_desc, item.desc == null ? "" : item.desc);
        holder.setGone(R.id.count_type_desc, TextUtils.isEmpty(item.desc));
    }
}
