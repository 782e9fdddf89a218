/*
 * Shows each string in the list as an image in view x0 of layout g9, passing the string to Glide
 * unchanged as the load source.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PicAdapter(@Nullable ArrayList<String> data) {
        super(R.layout.g9, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, String item) {
        ImageView ivPic = helper.getView(R.id.x0);
        Glide.with(ivPic.getContext()).load(item).into(ivPic);
    }
}
