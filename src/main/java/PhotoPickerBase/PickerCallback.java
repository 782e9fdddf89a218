package PhotoPickerBase;

/**
 * Told when the items of a tab adapter (app.adapter.SimpleListAdapter) change, so that the flow
 * layout showing them rebuilds its tabs.
 */
public abstract class PickerCallback {
    public abstract void refresh();
}
