/*
 * Handles a long press on the error-book list by putting the activity's adapter into edit mode,
 * marking the pressed question as selected, redrawing that row and asking the activity to refresh
 * its selection state.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;

/**
 * Long-press listener of the error-book question list.
 */
public final class ErrorBookListListener implements OnItemLongClickListener {
    public final ErrorBookListActivity activity;

    public ErrorBookListListener(ErrorBookListActivity activity) {
        this.activity = activity;
    }

    /**
     * A long press starts edit mode with the pressed question selected.
     */
    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Edit mode is only switched on when it is off, so a long press while already editing just
        // adds that row to the selection.
        if (!activity.adapter.isEditMode) {
            activity.adapter.setEditMode(true);
        }
        // The item is read from the activity's adapter, not the adapter argument; returning true
        // reports the long press as handled.
        WrongQuestionBean bean = (WrongQuestionBean) activity.adapter.getItem(position);
        bean.select = true;
        activity.adapter.notifyItemChanged(position);
        activity.updateSelectionState();
        return true;
    }
}
