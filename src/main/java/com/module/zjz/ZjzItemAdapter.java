/*
 * Fills a RecyclerView with ZjzItemBean rows, showing each item's name, pixel size and print size.
 * Tapping a row opens ZjzItemDetailActivity with the tapped bean in the "itembean" extra. The
 * items list must be assigned before the list is attached, because the count is read straight from
 * it. On tablets the camera icon and size row are hidden, and the print size takes the pixel row's
 * place.
 */
package com.module.zjz;

import app.document.ViewUtils;

import util.DeviceUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;

public class ZjzItemAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public ArrayList items;

    public ZjzItemAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // Reads items directly, so a null list throws here instead of showing an empty list.
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only recycled
        // for the same position.
        return position;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZjzItemViewHolder viewHolder = (ZjzItemViewHolder) holder;
        final ZjzItemBean bean = (ZjzItemBean) this.items.get(position);
        viewHolder.nameView.setText(bean.p_name);
        // Each line is built from the localized label, a full-width colon, then the value; the
        // print size gets an "mm" suffix.
        viewHolder.pxView.setText(activity.getString(R.string.zjz_px) + "：" + bean.p_pix);
        viewHolder.sizeView.setText(activity.getString(R.string.zjz_print) + "：" + bean.p_print + "mm");
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
                // The bean travels as a Serializable extra, and the detail activity reads it back
                // with getSerializableExtra under the same key.
                intent.putExtra("itembean", bean);
                activity.startActivity(intent);
            }
        });
        // Runs after the normal binding, so on a tablet it replaces the pixel text set above with
        // the print size.
        if (DeviceUtils.isPad(viewHolder.rootView.getContext())) {
            viewHolder.cameraView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.pxView.setText(activity.getString(R.string.zjz_print) + "：" + bean.p_print + "mm");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zjz_item_hold_layout_v2, viewGroup, false);
        ViewUtils.applyEdgeInsets(viewGroup.getContext(), view);
        return new ZjzItemViewHolder(view);
    }

    public final class ZjzItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final View rootView;
        public final TextView pxView;
        public final TextView sizeView;
        public final ImageView cameraView;

        public ZjzItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root);
            nameView = itemView.findViewById(R.id.item_name);
            pxView = itemView.findViewById(R.id.item_px);
            sizeView = itemView.findViewById(R.id.item_size);
            cameraView = itemView.findViewById(R.id.item_camera);
        }
    }
}
