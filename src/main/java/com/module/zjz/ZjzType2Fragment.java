/*
 * Reads a ZjzType2Bean from the fragment arguments in onCreate. onCreateView then builds a
 * three-column grid whose FormatAdapter binds each format's title and asset preview. The shown
 * list is fixed when the view is created, so later changes to typeBean.photos are not reflected
 * until the view is rebuilt. Taps are handed to the hosting activity, so a format can only be
 * picked while the fragment sits in ZjzTypes2Activity.
 */
package com.module.zjz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.module.zjz.bean.ZjzItem2Bean;
import com.module.zjz.bean.ZjzType2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ZjzTypes2Activity: the certificate formats of the ZjzType2Bean passed as the "bean"
 * argument, as a grid of preview pictures and titles. Tapping a format hands it back through
 * ZjzTypes2Activity.finishWithItem.
 */
public class ZjzType2Fragment extends Fragment {
    public ZjzType2Bean typeBean;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments typeBean stays null, and onCreateView then shows an empty grid.
        if (getArguments() != null) {
            typeBean = (ZjzType2Bean) getArguments().getSerializable("bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zjz_type, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Fills rows left to right; for example, seven formats give rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A missing type or photo list becomes an empty list, so FormatAdapter never holds null.
        // Otherwise the adapter uses typeBean.photos itself rather than a copy.
        List<ZjzItem2Bean> items = typeBean != null && typeBean.photos != null
                ? typeBean.photos : new ArrayList<ZjzItem2Bean>();
        recyclerView.setAdapter(new FormatAdapter(items));
        return view;
    }

    /**
     * A non-static inner class, so the click listener can reach the enclosing fragment's
     * getActivity().
     */
    public final class FormatAdapter extends RecyclerView.Adapter<FormatViewHolder> {
        private final List<ZjzItem2Bean> items;

        public FormatAdapter(List<ZjzItem2Bean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_item2_layout, parent, false);
            return new FormatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FormatViewHolder holder, int position) {
            // Final so the click listener can capture it; the listener is reset on every bind, so
            // a recycled tile hands back its current format.
            final ZjzItem2Bean item = items.get(position);
            holder.titleView.setText(item.title);
            // The preview pictures ship in the assets; a missing one leaves the tile blank.
            Glide.with(holder.imageView).load("file:///android_asset/" + item.simple).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() returns null once the fragment is detached, and the instanceof
                    // check then fails, so a late tap is ignored.
                    if (getActivity() instanceof ZjzTypes2Activity) {
                        ((ZjzTypes2Activity) getActivity()).finishWithItem(item);
                    }
                }
            });
        }
    }

    /**
     * Looks up the two views once per created tile, and binding reuses them.
     */
    public static final class FormatViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public FormatViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_simple);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
