/*
 * Row click handler for ListOneListRecyclerViewAdapter. It passes the row's current adapter
 * position and the activity of the adapter's listener to ImageListOne.openTextView, and does
 * nothing when the adapter has no listener.
 */
package app.image;

import android.view.View;

import app.ui.ListOneAdapterListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

public final class ListOneClickListener implements View.OnClickListener {
    public final ListOneListRecyclerViewAdapter adapter;
    public final ListOneListRecyclerViewAdapter.DragHolder holder;

    public ListOneClickListener(ListOneListRecyclerViewAdapter adapter, ListOneListRecyclerViewAdapter.DragHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            // The listener must be a ListOneAdapterListener, or the cast throws
            // ClassCastException.
            ImageListOne.openTextView(((ListOneAdapterListener) adapter.listener).activity, position);
        }
    }
}
