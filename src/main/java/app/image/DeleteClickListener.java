/*
 * Click handler for one image row of a DragRecyclerViewAdapter. It acts only when the adapter has
 * a listener, the task type is set and its type is 2. It drops the path's task entry from the
 * shared ImageManager.instance.taskList, hands a one-path list to
 * ResultTaskManager.instance.fetchResults, and then redraws the activity's list adapter.
 */
package app.image;

import android.view.View;

import app.document.ImageManager;
import app.document.ResultTaskManager;
import app.ui.DragSortCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;

public final class DeleteClickListener implements View.OnClickListener {
    public final DragRecyclerViewAdapter adapter;
    public final TaskTypeBean taskType;
    public final ImageBean image;

    public DeleteClickListener(DragRecyclerViewAdapter adapter,
                               TaskTypeBean taskType,
                               ImageBean image) {
        this.adapter = adapter;
        this.taskType = taskType;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener == null || taskType == null) {
            return;
        }
        if (taskType.type == 2) {
            String path = image.path;
            // The listener must be a DragSortCallback; its activity supplies the list adapter that
            // is refreshed at the end.
            DragSortCallback callback = (DragSortCallback) adapter.listener;
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            ImageManager taskManager = ImageManager.instance;
            ArrayList tasks = taskManager.taskList;
            // findTaskType looks the entry up by path; a null result means there is no entry, and
            // the removal is skipped.
            TaskTypeBean task = taskManager.findTaskType(path);
            if (task != null) {
                // ArrayList.remove(Object) drops only the first element equal to task.
                tasks.remove(task);
            }
            ResultTaskManager.instance.fetchResults(paths, false, null);
            callback.activity.listAdapter.notifyDataSetChanged();
        }
    }
}
