/*
 * A bottom popup listing PDF pages with a title, where tapping a row makes it the only selected
 * item and reports it to an optional listener. The item list is shared with the adapter: selection
 * is stored by mutating each bean's isSelect flag in place, then the adapter is refreshed. A close
 * view dismisses the popup; selecting a page does not.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PdfSelectAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.PdfSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.List;

import app.listener.ItemClickListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PdfPagePopup extends BasePopupWindow {

    public interface ItemSelectListener {
        void onPdfPageSelected(int position, PdfSelectBean bean);
    }

    /**
     * Public and optional; when null, taps still update the selection but nobody is told.
     */
    public ItemSelectListener selectListener;
    /**
     * The same list instance the adapter displays, so changes to isSelect here show up after a
     * refresh.
     */
    public final List<PdfSelectBean> items;

    public PdfPagePopup(Context context, String title, List<PdfSelectBean> items) {
        super(context);
        setContentView(R.layout.js);
        this.items = items;
        final RecyclerView rec = (RecyclerView) findViewById(com.me.maccount.R.id.rec);
        final BaseQuickAdapter<PdfSelectBean, BaseViewHolder> pdfAdapter = new PdfSelectAdapter(items);
        rec.setAdapter(pdfAdapter);
        pdfAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: with four items and position 2 tapped, only index 2 ends up
                // true and the other three false.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelect = (i == position);
                }
                // A full refresh is used because any row, not only the tapped one, may have
                // changed its flag.
                adapter.notifyDataSetChanged();
                if (selectListener != null) {
                    // The bean is read after the flags are updated, so the listener sees it with
                    // isSelect set to true.
                    PdfSelectBean data = items.get(position);
                    selectListener.onPdfPageSelected(position, data);
                }
            }
        });

        final TextView t_title = (TextView) findViewById(R.id.afr);
        t_title.setText(title);

        findViewById(R.id.fc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return new AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return new AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public final void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
    }
}
