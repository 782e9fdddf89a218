/*
 * Turns a long press on an image row into selection mode on the owning ImageListOne activity. It
 * starts from the pressed row's position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.ui.ListOneAdapterListener;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

public final class ListOneLongClickListener implements View.OnLongClickListener {
    public final ListOneListRecyclerViewAdapter adapter;
    public final ListOneListRecyclerViewAdapter.DragHolder holder;

    public ListOneLongClickListener(ListOneListRecyclerViewAdapter listOneListRecyclerViewAdapter, ListOneListRecyclerViewAdapter.DragHolder dragHolder) {
        this.adapter = listOneListRecyclerViewAdapter;
        this.holder = dragHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A null listener means no activity is attached; the press is still consumed.
        if (this.adapter.listener != null) {
            int adapterPosition = this.holder.getAdapterPosition();
            ImageListOne imageListOne = ((ListOneAdapterListener) this.adapter.listener).activity;
            // The activity is switched to list mode and its view refreshed before selection
            // starts, so selection always begins in list layout.
            imageListOne.isGridMode = false;
            imageListOne.updateViewMode();
            imageListOne.enterSelectMode(adapterPosition);
        }
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
