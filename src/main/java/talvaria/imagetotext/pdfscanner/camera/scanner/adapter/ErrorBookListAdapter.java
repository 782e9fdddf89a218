/*
 * Binds WrongQuestionBean items into rows of layout fo, each showing a date, the question picture
 * and, in edit mode, a selection icon. Rows are grouped by day: a row hides its date header when
 * the row before it has the same yyyy-MM-dd date, so same-day items must be adjacent for one
 * header per day. setEditMode switches every row's mode and clears all selections when leaving it,
 * and getSelectedItems reads the select flags back.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.ImageUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorBookListAdapter extends BaseQuickAdapter {
    /**
     * Read on every bind; change it through setEditMode so that selections are cleared and all
     * rows redrawn.
     */
    public boolean isEditMode;

    public ErrorBookListAdapter(@Nullable List<WrongQuestionBean> list) {
        super(R.layout.fo, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        WrongQuestionBean bean = (WrongQuestionBean) item;
        long timeMillis = bean.time;
        // Formats in the device's default time zone, so the same time can fall on different days
        // in different zones.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(timeMillis));
        holder.setText(R.id.ad8, dateStr);
        ImageView imageView = (ImageView) holder.getView(R.id.w0);
        ImageView editIcon = (ImageView) holder.getView(R.id.xc);

        ImageUtils.loadWithFileHashSignature(getContext(), bean.picPath, imageView);
        boolean isGoneSpace = false;

        // the date header is hidden when the previous item has the same date
        if (holder.getAdapterPosition() == 0){
            // The first row always shows its header.
            holder.setGone(R.id.zg, false);
        }else {
            int prevPos = holder.getAdapterPosition() - 1;
            // Compares formatted day strings, so times a few seconds apart but on either side of
            // midnight get separate headers.
            WrongQuestionBean prevBean = (WrongQuestionBean) getItem(prevPos);
            long prevTimeMillis = prevBean.time;
            String prevDateStr = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(prevTimeMillis));
            isGoneSpace = prevDateStr.equals(dateStr);
            holder.setGone(R.id.zg, isGoneSpace);

        }

        if (isEditMode) {
            editIcon.setVisibility(View.VISIBLE);
        }else editIcon.setVisibility(View.GONE);
        // The icon is set from select even when hidden, so it is already correct when edit mode
        // turns on.
        editIcon.setImageResource(bean.select ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
    }

    public final void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Leaving edit mode clears select on every item; entering it keeps any existing flags.
        if (!isEditMode){
            Iterator it = getData().iterator();

            while (it.hasNext()){
                WrongQuestionBean bean = (WrongQuestionBean) it.next();
                bean.select = false;
            }
        }

        // A full refresh is needed because every row's icon visibility changes.
        notifyDataSetChanged();
    }

    /**
     * Returns the selected beans in list order; the list is empty when none are selected.
     */
    public final ArrayList getSelectedItems() {
        List data = getData();
        ArrayList selectedList = new ArrayList();

        Iterator it = data.iterator();

        while (it.hasNext()){
            WrongQuestionBean bean = (WrongQuestionBean) it.next();
            if (bean.select){
                selectedList.add(bean);
            }
        }

        return selectedList;
    }
}
