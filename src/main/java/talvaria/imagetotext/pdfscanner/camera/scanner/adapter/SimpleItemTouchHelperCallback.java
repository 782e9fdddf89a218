/*
 * Lets an ItemTouchHelper reorder a RecyclerView by long-press drag in all four directions, with
 * swiping turned off. Drag events go to an ItemTouchListener. When a drag becomes active,
 * onItemClear is called. Each move calls onItemMove with the dragged and target holders, and
 * clearView calls onItemSelected once the drag ends.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.image.ItemTouchListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final ItemTouchListener dragListener;


    @Override
    public final void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Notifying an adapter while RecyclerView computes a layout throws IllegalStateException.
        // The listener is therefore skipped in that state.
        if (!recyclerView.isComputingLayout()) {
            dragListener.onItemSelected(viewHolder);
        }
    }

    @Override
    public final void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state is filtered out, so the listener hears only of a holder entering an
        // active drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            dragListener.onItemClear(viewHolder);
        }
    }

    public SimpleItemTouchHelperCallback(ItemTouchListener dragListener) {
        this.dragListener = dragListener;
    }

    /*is:true，代表条目可以进行长按拖拽，那么就会调用ItemTouchHelper的startDrag()方法，也就会去调用onMove方法
     */
    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {

        return false;
    }

    /*该方法用来告诉系统拖拽移动的方向和标准
     *通过makeFlag合并多个方向
     *参数1：dragFlags 设置拖拽的标识（上下左右）
     *参数2：swipeFlags设置侧滑的标识（左右）*/
    @Override
    public final int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }


    /*当移动时，把两个条目回调给监听器 */
    @Override
    public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        dragListener.onItemMove(viewHolder, target);
        // Returning true accepts every move, so ItemTouchHelper treats each hover over another
        // item as done.
        return true;
    }

    /*当用户滑动条目的时候调用该ItemTouchHelper.Callback方法
     */
    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
