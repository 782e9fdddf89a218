/*
 * Binds tab titles given as plain strings, colouring the first row as checked and every other row
 * gray, and setting each row's root to zero width.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

public class CameraTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public final void convert(BaseViewHolder baseViewHolder, String title) {
        baseViewHolder.setText(R.id.ae9, title);
        // No selection state is kept in this adapter, so only the title at adapter position 0 ever
        // gets the checked colour.
        baseViewHolder.setTextColor(R.id.ae9, getContext().getResources().getColor(baseViewHolder.getAdapterPosition() == 0 ? com.me.maccount.R.color.color_tab_checked : com.me.maccount.R.color.gray));
        LinearLayout linearLayout = (LinearLayout) baseViewHolder.getView(com.yalantis.ucrop.R.id.ll_root);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
        // The width is set on every bind, replacing whatever width the row layout declares.
        layoutParams.width = 0;
        linearLayout.setLayoutParams(layoutParams);
    }

    protected CameraTypeAdapter() {
        super(0);
    }
}
