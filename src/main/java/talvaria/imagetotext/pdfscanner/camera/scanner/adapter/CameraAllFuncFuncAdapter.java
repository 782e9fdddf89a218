/*
 * Fills one row per CameraFuncBean, putting its title in a text view and loading its res value
 * into an image view through ImageUtils.loadResource.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.CameraFuncBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.document.ImageUtils;

public class CameraAllFuncFuncAdapter extends BaseQuickAdapter<CameraFuncBean, BaseViewHolder> {
    public CameraAllFuncFuncAdapter(@Nullable List<CameraFuncBean> list) {
        // Every item uses this one row layout, and the list may be null, as the annotation allows.
        super(R.layout.fd, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, CameraFuncBean cameraFuncBean) {
        baseViewHolder.setText(R.id.afr, cameraFuncBean.title);
        ImageUtils.loadResource(cameraFuncBean.res, (ImageView) baseViewHolder.getView(R.id.wl));
    }
}
