package app.document;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;

/**
 * Shared state of the background page processing (filters, exam-paper recognition): one
 * TaskTypeBean per page picture that is queued, running (type 0/1) or failed (type 2). The page
 * grids show a status on every page that has an entry here; an entry is removed once its result
 * has been written.
 */
public final class ImageManager {

    public static final ImageManager instance = new ImageManager();

    /**
     * Page tasks, keyed by the picture's file name (TaskTypeBean.path).
     */
    public final ArrayList<TaskTypeBean> taskList = new ArrayList<>();

    private ImageManager() {
    }

    /**
     * The task of a page, looked up by its key; a full path matches the entry of its file name.
     * Null when the page has no task.
     */
    public TaskTypeBean findTaskType(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String name = key.substring(key.lastIndexOf('/') + 1);
        synchronized (taskList) {
            for (TaskTypeBean bean : taskList) {
                if (bean == null || bean.path == null) {
                    continue;
                }
                if (bean.path.equals(key) || bean.path.equals(name)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
