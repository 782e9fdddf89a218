package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import PhotoPickerBase.PickerCallback;

/**
 * Items of a flow tab layout, one view per item from a single layout resource. The layout shows
 * the adapter's items and listens through flowCallback, so notifyDataChanged rebuilds its tabs.
 */
public abstract class SimpleListAdapter<T> {
    public final int layoutResId;
    public final List<T> items;
    /**
     * Set by the flow layout that shows this adapter; null until then.
     */
    public PickerCallback flowCallback;

    public SimpleListAdapter(int layoutResId, List<T> items) {
        this.layoutResId = layoutResId;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Inflates the item layout into parent (not attached) and binds the item at position.
     */
    public View createView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        bindItem(view, getItem(position));
        return view;
    }

    /**
     * Fills a tab view with its item.
     */
    public abstract void bindItem(View itemView, T item);

    /**
     * Called when the user taps the tab of an item; the base does nothing.
     */
    public void onItemClick(T item, int position) {
    }

    /**
     * Tells the layout showing this adapter that the items changed.
     */
    public void notifyDataChanged() {
        if (flowCallback != null) {
            flowCallback.refresh();
        }
    }
}
