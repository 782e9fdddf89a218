/*
 * Resubmits one failed batch-edit page. It checks the task, the image path and the open document
 * path in the app params, then removes the old task from ImageManager's shared task list. It
 * builds a new TaskBean from the image's filter and the app's crop flag, submits it for that
 * document and refreshes the adapter.
 */
package listener;

import android.text.TextUtils;
import android.view.View;

import app.document.ImageManager;
import app.document.TaskSubmitter;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;

/**
 * Status button of a batch-edit cell. Only a failed task (type 2) reacts: it is dropped and the
 * page is processed again with its filter, in the document that is open (open_list_path).
 */
public final class RetryClickListener implements View.OnClickListener {
    public final BatchEditRecyclerViewAdapter adapter;
    public final TaskTypeBean task;
    public final BatchImageBean image;

    public RetryClickListener(BatchEditRecyclerViewAdapter adapter, TaskTypeBean task, BatchImageBean image) {
        this.adapter = adapter;
        this.task = task;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (task == null || task.type != 2 || image == null || TextUtils.isEmpty(image.path)) {
            return;
        }
        Object docPath = MainActivity.getAppParams(adapter.context).get("open_list_path");
        // These checks run before the removal, so without a String document path the click does
        // nothing and the task stays in the list.
        if (!(docPath instanceof String) || TextUtils.isEmpty((String) docPath)) {
            return;
        }
        ArrayList<TaskTypeBean> taskList = ImageManager.instance.taskList;
        // Locked on the list itself, so any other code touching this shared list must synchronize
        // on the same object.
        synchronized (taskList) {
            taskList.remove(task);
        }
        Object crop = MainActivity.getAppParams(adapter.context).get("is_crop");
        // A missing or non-Boolean is_crop value counts as false.
        boolean isCrop = crop instanceof Boolean && (Boolean) crop;
        TaskBean taskBean = new TaskBean(image.filterMode, isCrop, 0.0F, 0.0F, 0.0F);
        taskBean.filePath = image.path;
        ArrayList<TaskBean> list = new ArrayList<>();
        list.add(taskBean);
        TaskSubmitter.instance.submit((String) docPath, list);
        adapter.notifyDataSetChanged();
    }
}
