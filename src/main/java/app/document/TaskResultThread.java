/*
 * Processes a batch of paths on its own thread, using the owning ResultTaskManager's pending list
 * and requested map. The first pass keeps only eligible paths. When not localOnly, it also
 * registers a task-type entry for each kept path, marks it pending and posts an empty-path
 * TaskSuccessEvent. The second pass runs OcrHelper.recognizeExamPaper on each kept path in turn
 * and clears the path's markers. It then reports the outcome through the callback or an event, or
 * renames the result file onto an _edit path.
 */
package app.document;

import android.text.TextUtils;

import app.log.Logger;
import app.ui.AdEventDispatcher;
import app.document.event.TaskFailureEvent;
import app.document.event.TaskSuccessEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TaskResultThread extends Thread {
    public final ResultTaskManager.ResultCallback callback;
    /**
     * When true, paths are never marked pending and result files are not renamed. Outcomes go only
     * to the callback, or to a failure event when there is no callback.
     */
    public final boolean localOnly;
    public final ResultTaskManager owner;
    public final List paths;

    public TaskResultThread(ResultTaskManager owner, ArrayList paths, boolean localOnly, ResultTaskManager.ResultCallback callback) {
        this.owner = owner;
        this.paths = paths;
        this.localOnly = localOnly;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ArrayList batch = new ArrayList();
        Iterator pathIterator = this.paths.iterator();
        while (pathIterator.hasNext()) {
            String path = (String) pathIterator.next();
            // A path is kept only if all four checks pass. For example, "scan_edit" or a path
            // already in pending is dropped.
            if (!path.endsWith("_sj") && !path.endsWith("_edit") && !ImageBytesUtils.isValidName(ImageFileUtils.getFileName(path)) && !this.owner.pending.contains(path)) {
                if (!this.localOnly) {
                    ImageManager imageManager = ImageManager.instance;
                    String fileKey = ImageFileUtils.getFileKey(path);
                    ArrayList<TaskTypeBean> taskList = imageManager.taskList;
                    if (taskList == null) {
                        taskList = new ArrayList<>();
                    }
                    // A task-type entry is added only when none exists for the file key, so
                    // repeated submits of the same file do not duplicate it.
                    if (imageManager.findTaskType(fileKey) == null) {
                        taskList.add(new TaskTypeBean(fileKey));
                    }
                }
                batch.add(path);
                if (!this.localOnly) {
                    this.owner.pending.add(path);
                }
            }
        }
        // When every path was filtered out, no event is posted and no recognition runs.
        if (!batch.isEmpty()) {
            if (!this.localOnly) {
                EventBus.post(new TaskSuccessEvent(""));
            }
            Iterator it = batch.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                ResultTaskManager resultTaskManager = this.owner;
                Logger.logObject("getSjResult === ".concat(path));
                HashMap requested = resultTaskManager.requested;
                ArrayList pending = resultTaskManager.pending;
                // A path already in requested is dropped from pending and skipped, so the same
                // exam paper is never recognized twice at once.
                if (requested.containsKey(path)) {
                    pending.remove(path);
                    Logger.logObject("不重复请求试卷");
                    continue;
                }
                requested.put(path, path);
                ResultTaskManager.ResultCallback resultCallback = this.callback;
                // Runs synchronously on this thread. The returned string is treated as the output
                // file's path, and an empty string counts as failure.
                String resultPath = OcrHelper.recognizeExamPaper("", path, resultCallback);
                Logger.logObject("result : ".concat(resultPath));
                // Both markers are cleared before the outcome is handled, so the path can be
                // requested again later.
                requested.remove(path);
                pending.remove(path);
                if (TextUtils.isEmpty(resultPath)) {
                    // On failure the task type is set to 2. Only in localOnly mode is anything
                    // reported from here; otherwise the loop moves on silently.
                    TaskTypeBean taskType = ImageManager.instance.findTaskType(path);
                    if (taskType != null) {
                        taskType.type = 2;
                    }
                    if (this.localOnly) {
                        if (resultCallback != null) {
                            resultCallback.onResult(path);
                        } else {
                            EventBus.post(new TaskFailureEvent(path));
                        }
                    }
                    continue;
                }
                Logger.logObject("getSjResult:".concat(resultPath));
                // In localOnly mode a success is reported the same way as a failure, by path, and
                // the result file stays where the recognizer left it.
                if (this.localOnly) {
                    if (resultCallback != null) {
                        resultCallback.onResult(path);
                    } else {
                        EventBus.post(new TaskFailureEvent(path));
                    }
                    continue;
                }
                // An "_edit" path keeps its previous edited copy under a "2" suffix before the new result takes its place
                String basePath;
                String previousEditPath;
                if (path.endsWith("_edit")) {
                    basePath = path.substring(0, path.lastIndexOf("_"));
                    previousEditPath = AdEventDispatcher.passwordKey(basePath, "_edit");
                } else {
                    previousEditPath = "";
                    basePath = path;
                }
                // The target name is built by passwordKey from basePath and "_edit". The
                // recognizer's output is moved there before the task entry is dropped.
                String editPath = AdEventDispatcher.passwordKey(basePath, "_edit");
                if (!TextUtils.isEmpty(previousEditPath)) {
                    ImageFileUtils.renameFile(previousEditPath, previousEditPath + "2");
                }
                ImageFileUtils.renameFile(resultPath, editPath);
                ImageManager imageManager = ImageManager.instance;
                ArrayList<TaskTypeBean> taskList = imageManager.taskList;
                TaskTypeBean taskType = imageManager.findTaskType(path);
                if (taskType != null) {
                    taskList.remove(taskType);
                }
                // The event carries the path so listeners can refresh that one document.
                EventBus.post(new TaskSuccessEvent(path));
            }
        }
    }
}
