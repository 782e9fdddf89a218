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

/**
 * Recognizes each eligible path in turn on this thread. Each recognition call blocks until it
 * returns.
 */
public final class TaskResultThread extends Thread {
    public final ResultTaskManager.ResultCallback callback;
    /**
     * When true, no task types, pending entries or start event are created. Every outcome goes to
     * the callback, or to TaskFailureEvent without one, and no files are renamed.
     */
    public final boolean localOnly;
    public final ResultTaskManager owner;
    public final List paths;

    public TaskResultThread(ResultTaskManager resultTaskManager, ArrayList arrayList, boolean z, ResultTaskManager.ResultCallback resultCallback) {
        this.owner = resultTaskManager;
        this.paths = arrayList;
        this.localOnly = z;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        Iterator pathIterator = this.paths.iterator();
        while (pathIterator.hasNext()) {
            String str = (String) pathIterator.next();
            // Paths ending "_sj" or "_edit", names accepted by isValidName, and paths already
            // pending are skipped.
            if (!str.endsWith("_sj") && !str.endsWith("_edit") && !ImageBytesUtils.isValidName(ImageFileUtils.getFileName(str)) && !this.owner.pending.contains(str)) {
                if (!this.localOnly) {
                    ImageManager imageManager = ImageManager.instance;
                    String fileKey = ImageFileUtils.getFileKey(str);
                    ArrayList<TaskTypeBean> arrayList2 = imageManager.taskList;
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>();
                    }
                    if (imageManager.findTaskType(fileKey) == null) {
                        arrayList2.add(new TaskTypeBean(fileKey));
                    }
                }
                arrayList.add(str);
                if (!this.localOnly) {
                    this.owner.pending.add(str);
                }
            }
        }
        // An empty batch posts nothing.
        if (!arrayList.isEmpty()) {
            if (!this.localOnly) {
                EventBus.post(new TaskSuccessEvent(""));
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str2 = (String) it.next();
                ResultTaskManager resultTaskManager = this.owner;
                Logger.logObject("getSjResult === ".concat(str2));
                HashMap requested = resultTaskManager.requested;
                ArrayList pending = resultTaskManager.pending;
                // A path already being recognized is dropped from pending and not requested twice.
                if (requested.containsKey(str2)) {
                    pending.remove(str2);
                    Logger.logObject("不重复请求试卷");
                    continue;
                }
                // The requested entry covers only the recognition call and is removed right after,
                // whether the result is empty or not.
                requested.put(str2, str2);
                ResultTaskManager.ResultCallback resultCallback = this.callback;
                String recognizeExamPaper = OcrHelper.recognizeExamPaper("", str2, resultCallback);
                Logger.logObject("result : ".concat(recognizeExamPaper));
                requested.remove(str2);
                pending.remove(str2);
                // An empty result marks the task type as 2. Outside localOnly mode nothing further
                // is reported for that path.
                if (TextUtils.isEmpty(recognizeExamPaper)) {
                    TaskTypeBean findTaskType2 = ImageManager.instance.findTaskType(str2);
                    if (findTaskType2 != null) {
                        findTaskType2.type = 2;
                    }
                    if (this.localOnly) {
                        if (resultCallback != null) {
                            resultCallback.onResult(str2);
                        } else {
                            EventBus.post(new TaskFailureEvent(str2));
                        }
                    }
                    continue;
                }
                Logger.logObject("getSjResult:".concat(recognizeExamPaper));
                // In localOnly mode, a non-empty result is reported exactly like an empty one.
                if (this.localOnly) {
                    if (resultCallback != null) {
                        resultCallback.onResult(str2);
                    } else {
                        EventBus.post(new TaskFailureEvent(str2));
                    }
                    continue;
                }
                // An "_edit" path keeps its previous edited copy under a "2" suffix before the new result takes its place
                String str;
                String passwordKey;
                if (str2.endsWith("_edit")) {
                    str = str2.substring(0, str2.lastIndexOf("_"));
                    passwordKey = AdEventDispatcher.passwordKey(str, "_edit");
                } else {
                    passwordKey = "";
                    str = str2;
                }
                String passwordKey2 = AdEventDispatcher.passwordKey(str, "_edit");
                if (!TextUtils.isEmpty(passwordKey)) {
                    ImageFileUtils.renameFile(passwordKey, passwordKey + "2");
                }
                // The result file takes the "_edit" name for the base path. Then the task type is
                // dropped and a success event carries the path.
                ImageFileUtils.renameFile(recognizeExamPaper, passwordKey2);
                ImageManager imageManager2 = ImageManager.instance;
                ArrayList<TaskTypeBean> arrayList3 = imageManager2.taskList;
                TaskTypeBean findTaskType = imageManager2.findTaskType(str2);
                if (findTaskType != null) {
                    arrayList3.remove(findTaskType);
                }
                EventBus.post(new TaskSuccessEvent(str2));
            }
        }
    }
}
