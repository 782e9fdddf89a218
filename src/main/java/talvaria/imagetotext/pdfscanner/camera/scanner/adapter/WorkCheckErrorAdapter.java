/*
 * Binds each WorkCheckErrorBean to a row that shows its name, and marks one row as selected by
 * giving the same view a different background drawable.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public class WorkCheckErrorAdapter extends BaseQuickAdapter<WorkCheckErrorBean, BaseViewHolder> {

    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until a
     * caller changes it. convert only reads it when a row is bound, so rows must be refreshed to
     * show a new selection.
     */
    public int selectedPosition;

    public WorkCheckErrorAdapter(@Nullable ArrayList<WorkCheckErrorBean> data) {
        super(R.layout.h0, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, WorkCheckErrorBean item) {
        helper.setText(R.id.ae9, item.name);

        helper.setBackgroundResource(R.id.ae9, selectedPosition == helper.getAdapterPosition() ? R.drawable.dc : R.drawable.db);
    }
}
