/*
 * Click handler for one batch-edit row, built with the row's adapter, task type and image. A click
 * is ignored when the adapter has no itemListener or the task type is null, and only task type 2
 * gets past the type check.
 */
package app.image;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

public final class BatchItemClickListener implements View.OnClickListener {
    public final BatchEditRecyclerViewAdapter adapter;
    public final TaskTypeBean taskType;
    public final BatchImageBean image;

    public BatchItemClickListener(BatchEditRecyclerViewAdapter adapter,
                                  TaskTypeBean taskType,
                                  BatchImageBean image) {
        this.adapter = adapter;
        this.taskType = taskType;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // Both guards run before the type test, so a null task type never throws here.
        if (adapter.itemListener == null || taskType == null) {
            return;
        }
        if (taskType.type == 2) {
            String path = image.path;
        }
    }
}
