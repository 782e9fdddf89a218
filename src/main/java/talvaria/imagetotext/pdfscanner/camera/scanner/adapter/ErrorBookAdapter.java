/*
 * Binds ErrorBookBean items into rows of layout fn through BaseQuickAdapter, showing each book's
 * title, its question count and an image loaded from the bean's res.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

public class ErrorBookAdapter extends BaseQuickAdapter {
    public ErrorBookAdapter(@Nullable List<ErrorBookBean> list) {
        super(R.layout.fn, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        ErrorBookBean bean = (ErrorBookBean) item;
        holder.setText(R.id.afr, bean.title);

        // A null questions list counts as 0; the number is followed by a fixed one-character
        // suffix, e.g. 12 questions show "12" plus that suffix.
        String count = (bean.questions != null ? bean.questions.size() : 0) + "\u9898";
        holder.setText(R.id.ad7, count);

        ImageUtils.loadResource(bean.res, (ImageView) holder.getView(R.id.wl));
    }
}
