/*
 * Starts an image-processing run for a list of TaskBean items. It resets the shared progress
 * counters, registers a task-type entry for each file key not yet known, and posts an empty-path
 * TaskSuccessEvent. It then hands the list and logId to an ImageProcessThread, which receives this
 * instance.
 */
package app.document;

import app.document.event.TaskSuccessEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskSubmitter {
    public static final TaskSubmitter instance = new TaskSubmitter();

    public int completedCount = 0;

    /**
     * taskCount is 1 until the first submit. After a submit it equals the list size, which can be
     * 0.
     */
    public int taskCount = 1;

    public final void submit(String logId, ArrayList<TaskBean> list) {
        this.taskCount = list.size();
        // Both counters are reset before the thread starts, so the new thread sees the new totals
        // from the start.
        this.completedCount = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TaskBean taskBean = (TaskBean) it.next();
            ImageManager imageManager = ImageManager.instance;
            String fileKey = ImageFileUtils.getFileKey(taskBean.filePath);
            ArrayList<TaskTypeBean> taskList = imageManager.taskList;
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
            if (imageManager.findTaskType(fileKey) == null) {
                taskList.add(new TaskTypeBean(fileKey));
            }
        }
        EventBus.post(new TaskSuccessEvent(""));
        new ImageProcessThread(this, list, logId).start();
    }
}
