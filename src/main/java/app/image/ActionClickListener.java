/*
 * Click handler whose action is chosen by the type passed at construction, and the target must
 * match that type. Type 0 expects a DragRecyclerViewAdapter.DragHolder and calls
 * ImageListOne.openTextView with the activity of the adapter's DragSortCallback listener and the
 * row's position. Any other type expects a com.binioter.guideview.OooO0o_2: it calls its OooO00o
 * method, saves the "_guide_list_one_" flag through SettingsStore and logs a fixed line. A target
 * of the wrong type throws ClassCastException on click.
 */
package app.image;

import android.view.View;

import app.document.SettingsStore;
import app.log.Logger;
import app.ui.DragSortCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final DragRecyclerViewAdapter adapter;
    public final Object target;

    public ActionClickListener(DragRecyclerViewAdapter adapter, Object target, int type) {
        this.type = type;
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                DragRecyclerViewAdapter.DragHolder holder = (DragRecyclerViewAdapter.DragHolder) target;
                // With no listener the click is ignored; any listener that is not a
                // DragSortCallback throws ClassCastException.
                if (adapter.listener != null) {
                    // The position is read at click time rather than at bind time, so rows moved
                    // since binding still open the right item.
                    int position = holder.getAdapterPosition();
                    ImageListOne.openTextView(((DragSortCallback) adapter.listener).activity, position);
                }
                break;
            default:
                com.binioter.guideview.OooO0o_2 guide = (com.binioter.guideview.OooO0o_2) target;
                guide.OooO00o();
                SettingsStore.saveFlag(adapter.context, "_guide_list_one_");
                Logger.logObject("Cache.set(context, Cache.GUIDE_LIST_ONE, true);");
                break;
        }
    }
}
