/*
 * Toggles the selection of a tapped row in ErrorBookListActivity and then lets the activity
 * refresh its selection state.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.listener.ItemClickListener;

public final class ErrorBookListItemClickListener implements ItemClickListener {
    public final ErrorBookListActivity activity;

    public ErrorBookListItemClickListener(ErrorBookListActivity errorBookListActivity) {
        activity = errorBookListActivity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        ErrorBookListActivity errorBookListActivity = activity;

        ErrorBookListAdapter adapter = errorBookListActivity.adapter;
        WrongQuestionBean bean = (WrongQuestionBean) adapter.getItem(position);
        // The flag is kept on the bean itself, so two taps return it to its first value.
        bean.select = !bean.select;
        // Only the tapped row is rebound, and only after the flag has flipped, so the redraw shows
        // the new value.
        adapter.notifyItemChanged(position);
        errorBookListActivity.updateSelectionState();
    }
}
