/*
 * Binds one swatch per colour of the current list and forwards each tap to the owning activity.
 * The check mark is worked out from activity.itemBean when a row is bound, so after the photo's
 * background changes the mark only moves once the rows are bound again.
 */
package com.module.zjz;

import app.ui2.GradientHelper;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzColorBean;
import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

/**
 * The colour swatches of ZjzSelectColorV2Activity, one round swatch per ZjzColorBean of the
 * current tab. The swatch whose colours equal the photo's current background is marked; tapping a
 * swatch applies it.
 */
public class ZjzColorAdapter extends RecyclerView.Adapter<ZjzColorAdapter.ColorViewHolder> {
    public final ZjzSelectColorV2Activity activity;
    /**
     * Can be replaced from outside, for example when another tab is shown; a null list shows no
     * swatches.
     */
    public List<ZjzColorBean> colorList;

    public ZjzColorAdapter(ZjzSelectColorV2Activity activity, List<ZjzColorBean> colorList) {
        this.activity = activity;
        this.colorList = colorList;
    }

    @Override
    public int getItemCount() {
        return colorList == null ? 0 : colorList.size();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        final ZjzColorBean bean = colorList.get(position);
        GradientHelper.applyGradient(bean, holder.colorView, GradientDrawable.OVAL, true);
        holder.checkView.setVisibility(isCurrent(bean) ? View.VISIBLE : View.GONE);
        // The listener captures this row's bean, so a tap applies the colour bound to this row
        // rather than one looked up again by position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.applyColor(bean);
            }
        });
    }

    private boolean isCurrent(ZjzColorBean bean) {
        ZjzItemBean itemBean = activity.itemBean;
        // Both ends must match as text, ignoring case, so "#FFFFFF" matches "#ffffff"; with no
        // itemBean no swatch is marked.
        return itemBean != null
                && bean.startColor.equalsIgnoreCase(String.valueOf(itemBean.startColor))
                && bean.endColor.equalsIgnoreCase(String.valueOf(itemBean.endColor));
    }

    /**
     * Holds the swatch and its check mark, found once per inflated row and reused on every bind.
     */
    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final View colorView;
        public final View checkView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
