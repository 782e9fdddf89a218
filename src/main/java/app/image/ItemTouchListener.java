package app.image;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for drag-sorting: a row moved onto another, a row selected, and the touch finishing.
 */
public interface ItemTouchListener {

    /**
     * 移动item
     * @param original 原始项
     * @param target 目标项
     */
    void onItemMove(RecyclerView.ViewHolder original, RecyclerView.ViewHolder target);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    /**
     * 用户触摸动作完成
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
