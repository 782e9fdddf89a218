/*
 * Binds scene-list rows with one of two layouts, chosen by AiSceneItemBean.getItemType. Type 0 is
 * a category header and type 1 is a scene. Every row gets its name in the main text color. Scene
 * rows also get their description, their logo loaded with a placeholder, and a log entry with the
 * logo and token limit.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.ui.AdEventDispatcher;

import app.document.ImageUtils;
import app.document.ViewUtils;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

public class AiSceneListAdapter extends BaseMultiItemQuickAdapter<AiSceneItemBean, BaseViewHolder> {
    public AiSceneListAdapter(List<AiSceneItemBean> data) {
        super(data);
        addItemType(0, R.layout.gh);
        addItemType(1, R.layout.gg);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AiSceneItemBean item) {
        // Header rows have no description or logo views in their layout, so only scene rows fill
        // them.
        if (helper.getItemViewType()!=0) {
            helper.setText(R.id.ada,item.description);
            ImageView imageView = helper.getView(R.id.wl);
            ImageUtils.loadWithPlaceholder(item.sceneLogo,imageView,0);
            AdEventDispatcher.logInfo(new StringBuilder("sceneLogo:").append(item.sceneLogo).append(", max:")
                    .append(item.maxTokens).append(","), item.description);
        }
        TextView tv = helper.getView(R.id.afr);
        tv.setText(item.sceneName);
        // The color is looked up by name on every bind, so rows follow the current theme.
        tv.setTextColor(ViewUtils.getColor(tv.getContext(),"color_main_text"));
    }
}
