/*
 * Shows a list of words as tappable rows and writes the tapped word into the hosting
 * ZjzSearchActivity's searchInput. The caller owns data and assigns it directly, because the
 * adapter has no setter and keeps no copy. After changing data the caller must notify the adapter
 * itself.
 */
package com.module.zjz;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The word chips of the ID photo search screen (hot words and the search history). Tapping a chip
 * puts its word into the search field, which starts the search.
 */
public class ZjzHotHistoryAdapter extends RecyclerView.Adapter<ZjzHotHistoryAdapter.WordViewHolder> {
    public final Activity activity;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder never reads a null
     * list.
     */
    public List<String> data;

    public ZjzHotHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_hot_history_item, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
        // Final so the click listener can capture it; the listener is rebuilt on every bind, so a
        // recycled row never keeps an earlier word.
        final String word = data.get(position);
        holder.nameView.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under any other activity the tap does nothing.
                if (activity instanceof ZjzSearchActivity) {
                    ZjzSearchActivity searchActivity = (ZjzSearchActivity) activity;
                    searchActivity.searchInput.setText(word);
                    // Puts the cursor after the inserted word, for example at 4 for "visa".
                    searchActivity.searchInput.setSelection(word.length());
                }
            }
        });
    }

    public static final class WordViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public WordViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
