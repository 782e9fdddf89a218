// Stand-in for the EasyPhotos album picker library (com.huantansheng.easyphotos): the filter list adapter.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of filter names; the selected one is highlighted. A tap reports the position
 * to {@link #listener} (the caller decides whether it becomes the selection).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    /** Told the position of the tapped filter. */
    public interface OooO00o_2 {
        void OooO00o(int index);
    }

    public final Context context;
    public List<FilterBean> filterList = new ArrayList<>();
    /** Position shown as selected; -1 selects none. */
    public int selectedIndex;
    public OooO00o_2 listener;

    public FilterAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);
        text.setPadding(padH, padV, padH, padV);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (4 * density), (int) (6 * density), (int) (4 * density), (int) (6 * density));
        text.setLayoutParams(lp);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FilterBean bean = filterList.get(position);
        boolean selected = position == selectedIndex;
        holder.text.setText(bean.name);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(holder.text.getResources().getDisplayMetrics().density * 14);
        bg.setColor(selected ? 0xFF2F80ED : 0x22000000);
        holder.text.setBackground(bg);
        holder.text.setTextColor(selected ? Color.WHITE : 0xFF333333);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    listener.OooO00o(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList == null ? 0 : filterList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
