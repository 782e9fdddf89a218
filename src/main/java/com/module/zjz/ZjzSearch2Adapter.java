/*
 * A RecyclerView adapter for search result rows. Each row inflates zjz_search_hold_layout, has the
 * current skin applied, and is wrapped in a ResultViewHolder that keeps the row's root, title and
 * description views.
 */
package com.module.zjz;

import app.document.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ZjzSearch2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        throw null;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zjz_search_hold_layout, parent, false);
        // The skin is applied once when a row is created, before any binding.
        ViewUtils.applySkin(parent.getContext(), itemView);
        return new ResultViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder holder1 = (ResultViewHolder) holder;
        throw null;
    }

    /**
     * Looks up the three row views once at creation, so binding needs no further findViewById
     * calls.
     */
    public final class ResultViewHolder extends RecyclerView.ViewHolder {
        private View item_root;
        private TextView tv_title;
        private TextView tv_des;

        public ResultViewHolder(View itemView) {
            super(itemView);
            item_root = itemView.findViewById(R.id.item_root);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

}
