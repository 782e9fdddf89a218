/*
 * Opens the questions of a tapped error-book entry: reads the ErrorBookBean at the tapped position
 * and passes its questions to ErrorBookListActivity as the "data" extra.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import app.listener.ItemClickListener;

public final class ErrorBookItemClickListener implements ItemClickListener {
    public final ErrorBookActivity activity;

    public ErrorBookItemClickListener(ErrorBookActivity errorBookActivity) {
        activity = errorBookActivity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View v, int position) {
        // The position indexes the activity's own adapter, not the adapter argument, so both must
        // hold the same items.
        List<WrongQuestionBean> questions = ((ErrorBookBean) activity.adapter.getItem(position)).questions;

        Intent intent = new Intent(activity, ErrorBookListActivity.class);
        // The cast needs a Serializable list implementation; otherwise it throws
        // ClassCastException before the activity starts.
        intent.putExtra("data", (Serializable) questions);
        activity.startActivity(intent);
    }
}
