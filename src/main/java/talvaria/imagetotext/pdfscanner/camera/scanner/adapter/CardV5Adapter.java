/*
 * Renders JSONObject cards by their "title", marking the card at selectedPosition with its own
 * text colour and background.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardV5Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Starts at 0, so the first card is marked until this changes; assigning it does not redraw
     * anything, and rows only update when the adapter rebinds them.
     */
    public int selectedPosition;

    public CardV5Adapter(@Nullable ArrayList items) {
        super(R.layout.fh, items);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, JSONObject item) {
        try {
            baseViewHolder.setText(R.id.ae9, item.getString("title"));
            baseViewHolder.setTextColor(R.id.ae9, getContext().getResources().getColor(this.selectedPosition == baseViewHolder.getAdapterPosition() ? R.color.ak : com.yalantis.ucrop.R.color.white));
            baseViewHolder.setBackgroundResource(com.yalantis.ucrop.R.id.ll_root, this.selectedPosition == baseViewHolder.getAdapterPosition() ? R.drawable.ah : R.drawable.ag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
