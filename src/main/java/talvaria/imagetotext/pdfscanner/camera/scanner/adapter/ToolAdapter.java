/*
 * Renders ToolBean items with a layout picked by item type. Type 0 uses gp and shows only the
 * title. Type 1 uses gr and also loads an icon into view wl.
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

public class ToolAdapter extends BaseMultiItemQuickAdapter<ToolBean,BaseViewHolder> {

    public ToolAdapter(ArrayList<ToolBean> data) {
        super(data);
        addItemType(0, R.layout.gp);
        addItemType(1, R.layout.gr);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, ToolBean item) {
        helper.setText(R.id.afr, item.title);
        if (helper.getItemViewType() == 1) {
            ImageView imageView=helper.getView(R.id.wl);

            // resolveIconResource maps item.iconRes to a drawable id. A result of 0 loads nothing
            // and leaves the image view as it was.
            int drawable = EventBus.resolveIconResource(item.iconRes);
            if (drawable != 0) {
                ImageUtils.loadResource(drawable, imageView );
            }


        }
        TextView textview = (TextView) helper.getView(R.id.afr);
        // The title colour is taken from the theme's color_main_text on every bind, for both item
        // types.
        textview.setTextColor(ViewUtils.getThemeColor(textview.getContext(),"color_main_text"));
    }
}
