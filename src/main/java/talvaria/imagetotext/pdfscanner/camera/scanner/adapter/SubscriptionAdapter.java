/*
 * Shows each string of the given list as the text of view afk, one row of layout gj per entry.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

public class SubscriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SubscriptionAdapter(List<String> data) {
        super(R.layout.gj ,data);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.afk,item);
    }
}
