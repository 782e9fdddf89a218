/*
 * Renders ToolBean items in one of two layouts per item type. Type 0 rows use gq and show the
 * title alone. Type 1 rows use gt and also show an icon in view wl.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.EventBus;
import app.document.ImageUtils;
import app.document.ViewUtils;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public class ToolV5AppAdapter extends BaseMultiItemQuickAdapter<ToolBean,BaseViewHolder> {

    public ToolV5AppAdapter(ArrayList<ToolBean> data) {
        super(data);
        addItemType(0, R.layout.gq);
        addItemType(1, R.layout.gt);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, ToolBean item) {
        helper.setText(R.id.afr, item.title);
        if (helper.getItemViewType() == 1) {
            ImageView imageView=helper.getView(R.id.wl);

            // iconRes is turned into a drawable id by resolveIconResource. When that id is 0,
            // nothing is loaded and the image view is left unchanged.
            int drawable = EventBus.resolveIconResource(item.iconRes);
            if (drawable != 0) {
                ImageUtils.loadResource(drawable, imageView );
            }


        }
        TextView textview = (TextView) helper.getView(R.id.afr);
        // The title text colour is reset from the theme's color_main_text on each bind, for rows
        // of either type.
        textview.setTextColor(ViewUtils.getThemeColor(textview.getContext(),"color_main_text"));
    }
}
