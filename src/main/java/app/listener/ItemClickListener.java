package app.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Item click callback of the BaseQuickAdapter lists (home tools, document lists, VIP privileges,
 * messages, ...). It is an OnItemClickListener, so implementations go straight to
 * adapter.setOnItemClickListener.
 */
public interface ItemClickListener extends OnItemClickListener {
    /**
     * @param adapter  the adapter whose item was tapped; read the bean with adapter.getItem(position)
     * @param view     the tapped item view
     * @param position the adapter position of the item
     */
    @Override
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
