/*
 * Binds ZjzItemBean rows, using markKeyword for the title and two localized labels for the pixel
 * and print sizes. The caller sets dataList and keyword directly and then notifies the adapter.
 * The keyword is read both when a row is bound and when it is tapped. If keyword changes without a
 * rebind, the old highlight stays on screen, but a tap stores the new keyword in the history.
 */
package com.module.zjz;

import app.document.ViewUtils;

import app.ui2.SearchHistoryUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

/**
 * The results of the ID photo search: one row per matching size, the searched word marked in its
 * name. Tapping a row keeps the word in the search history and opens the size's detail.
 */
public class ZjzSearchAdapter extends RecyclerView.Adapter<ZjzSearchAdapter.ResultViewHolder> {
    /**
     * Parsed once and shared by every span.
     */
    private static final int KEYWORD_COLOR = Color.parseColor("#FF6A00");

    public final Activity activity;
    public List<ZjzItemBean> dataList;
    /**
     * Starts empty, so names stay plain until a search sets it; a null keyword is treated as empty
     * by markKeyword.
     */
    public String keyword = "";

    public ZjzSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zjz_search_hold_layout, parent, false);
        // Applied once per created view rather than per bind, so recycled rows keep the skin.
        ViewUtils.applySkin(parent.getContext(), itemView);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        final ZjzItemBean bean = dataList.get(position);
        holder.titleView.setText(markKeyword(bean.p_name, keyword));
        // For p_pix "295x413" and p_print "25x35" this gives "<pixel label>：295x413  <print
        // label>：25x35mm", with the full-width colon taken literally.
        holder.desView.setText(activity.getString(R.string.zjz_px) + "：" + bean.p_pix + "  "
                + activity.getString(R.string.zjz_print) + "：" + bean.p_print + "mm");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the keyword current at tap time, before the detail screen opens.
                SearchHistoryUtils.addHistory(activity, keyword);
                Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
                intent.putExtra("itembean", bean);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Colours every occurrence of the keyword; an empty keyword leaves the name plain.
     */
    private static CharSequence markKeyword(String name, String keyword) {
        if (name == null) {
            return "";
        }
        if (TextUtils.isEmpty(keyword)) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        // The match is case-sensitive; each next search starts after the previous match, so
        // matches never overlap. For the name "aaa" and keyword "aa", only index 0 is marked.
        int start = name.indexOf(keyword);
        while (start >= 0) {
            // Needs a new span object each time, since setting the same span again would only move
            // it.
            text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = name.indexOf(keyword, start + keyword.length());
        }
        return text;
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView desView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root);
            titleView = itemView.findViewById(R.id.tv_title);
            desView = itemView.findViewById(R.id.tv_des);
        }
    }
}
