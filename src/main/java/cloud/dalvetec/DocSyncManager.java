/*
 * Keeps the member's document list (syncBean) in memory and mirrors every change to the server.
 * fetchDocList loads it with a synchronous GET. The edit methods (add folder, rename, move to
 * trash, restore, replace) change docList or delDocList in place and then call pushSyncData, which
 * posts the whole bean. The reply goes to SyncPostCallback, which on status 200 overwrites
 * syncBean with the server's copy through parseSyncData. addDocToUploadList uploads a document's
 * images to COS and adds the document through replaceDoc only once every upload has reported
 * success. Most methods do nothing while syncBean is null, so fetchDocList must run first.
 */
package cloud.dalvetec;

import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.HttpClient2;

import android.content.Context;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.google.gson.Gson;
import com.obmeren.channel.bean.CosSyncBean;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.PubApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.wechat.FileImportInfo;
import app.log.Logger;
import app.ui.AdEventDispatcher;
import app.ui.Utils;

import app.core.DialogStyler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档云端同步管理器。
 * <p>
 * 负责文档同步数据的维护：
 * <ul>
 *   <li>从服务器拉取同步数据</li>
 *   <li>修改本地数据（新增、删除、恢复、重命名）</li>
 *   <li>推送数据到服务器</li>
 * </ul>
 */
public final class DocSyncManager {

    public boolean syncEnabled = true;

    /**
     * 当前的同步数据
     */
    public CosSyncBean syncBean;

    /**
     * Used by getDocById to deep-copy documents through a JSON round trip.
     */
    public final Gson gson = new Gson();

    /**
     * 同步完成回调接口
     */
    public interface SyncDoneListener {
        /**
         * replaceDoc passes the document's total upload task count here.
         */
        void onResult(int result);
    }

    /** When a sync last read the member's list from the server, in milliseconds (the My tab shows it). */
    public static long lastSyncTime;

    /** The cloud storage the member uses, in bytes, as of the last sync. */
    public static long currentSize;

    /**
     * Holder-class singleton. INSTANCE is created the first time Holder is accessed, and the class
     * loader guarantees that happens only once.
     */
    public static final class Holder {
        public static final DocSyncManager INSTANCE = new DocSyncManager();
    }

    /**
     * 修改后推送到服务器。
     */
    public void pushSyncData(String token) {
        // Without a token, or before any sync data is loaded, nothing is sent and no callback
        // runs.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (this.syncBean == null) {
            return;
        }
        Logger.logObject("同步docVersion 上传:" + syncBean.docVersion);
        // The entire bean, both the active and the trash lists, is posted on each change rather
        // than just the edited item.
        String json = CosSyncBean.getJsonString(this.syncBean);
        Utils.logPair("同步post开始:", json);
        // The reply is handled by SyncPostCallback, which may replace this.syncBean with the
        // server's version.
        HttpClient2.postJsonWithToken(null, PubApi.API_SYNC_COS_WORD_LIST, json, token, new SyncPostCallback(this));
    }

    /**
     * 解析同步数据响应。
     */
    public void parseSyncData(JSONObject response) throws JSONException {
        // A FileImportInfo event with success true and an empty path is posted before parsing,
        // even if parsing then throws.
        FileImportInfo info = new FileImportInfo(true, "");
        EventBus.post(info);
        Gson gson = new Gson();
        // getString throws JSONException when "data" is absent. When "data" is an object, its JSON
        // text is returned for Gson to parse.
        String data = response.getString("data");
        syncBean = gson.fromJson(data, CosSyncBean.class);
        if (syncBean == null) {
            // When Gson yields null, a CosSyncBean(0) is used so syncBean is never left null here.
            syncBean = new CosSyncBean(0);
        }
    }

    /**
     * Status 200 without a data object creates CosSyncBean(1) only if nothing is held; an empty
     * response creates CosSyncBean(2) only if nothing is held; any exception creates
     * CosSyncBean(3) only if nothing is held; another status leaves syncBean as it was, possibly null.
     */
    public void fetchDocList(String token) {
        try {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            // This is a blocking network call, so the method must not be called on the main
            // thread.
            String data = HttpClient2.getSyncWithToken(PubApi.API_GET_COS_WORD_LIST, token);
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                int status = json.optInt("status");
                if (status == 200) {
                    // The timestamp is updated only on status 200.
                    lastSyncTime = System.currentTimeMillis();
                    JSONObject dataObject = json.optJSONObject("data");
                    if (dataObject != null) {
                        // The full response is passed because parseSyncData reads the "data" key
                        // itself.
                        parseSyncData(json);
                    } else if (syncBean == null) {
                        syncBean = new CosSyncBean(1);
                    }
                    // Sorting applies to whatever bean is held, including one kept from an earlier
                    // sync.
                    syncBean.sortList();
                    return;
                }
            } else if (syncBean == null) {
                syncBean = new CosSyncBean(2);
            }
        } catch (Throwable e) {
            if (syncBean == null) {
                syncBean = new CosSyncBean(3);
            }
            e.printStackTrace();
        }
    }

    /**
     * Appends a folder entry without checking for an existing one at the same path, then pushes.
     */
    public void addFolder(BaseActivity activity, String newFolderPath, String token) {
        if (syncBean == null) {
            return;
        }
        // The path is normalised through DocBean.getPathRe before the folder bean is built.
        newFolderPath = DocBean.getPathRe(newFolderPath);
        DocBean folder = DocBean.getDocFolderBean(activity, newFolderPath);
        syncBean.docList.add(folder);
        pushSyncData(token);
    }

    /**
     * 重命名文档
     *
     * @param oldFilePath 移动前的路径 空间/文件夹/文件名
     * @param newFilePath 移动到的路径 空间/文件夹/新文件名
     */
    public void renameDoc(String oldFilePath, String newFilePath, String token) {
        Logger.logObject("同步重命名开始 path: " + oldFilePath + " newPath: " + newFilePath);
        if (syncBean == null) {
            return;
        }
        List<com.obmeren.channel.bean.DocBean> docList = syncBean.docList;
        newFilePath = DocBean.getPathRe(newFilePath);
        try {
            // The old path's file text decides the case: empty text means a folder, anything else
            // is parsed as a document's JSON.
            String oldPathJson = FileCheckUtils.readFileText(oldFilePath);

            if (Objects.equals(oldPathJson, "")) { //文件夹重命名，找出原来list中对应的docBean,更新为新的路径
                Logger.logObject("同步重命名文件夹" + "path: " + oldFilePath + " newPath: " + newFilePath);
                for (com.obmeren.channel.bean.DocBean doc : docList) {
                    String oldFolder = DocBean.getPathRe(oldFilePath);
                    String docPath = doc.filePath;
                    String oldActualPath = DocBean.getPathNoRe(oldFilePath, oldFolder);
                    File localFile = new File(oldFilePath);
                    File cosFile = new File(oldActualPath + docPath);
                    // A doc is moved only if the old local folder exists and its resolved file
                    // lies under that folder's absolute path.
                    if (localFile.exists() && cosFile.exists()
                            && cosFile.getAbsolutePath().startsWith(localFile.getAbsolutePath())) {
                        // String.replace swaps every occurrence of the old folder text in the doc
                        // path, not only the leading one.
                        docPath = docPath.replace(oldFolder, newFilePath);
                        doc.filePath = docPath;
                        // The title is recomputed from the new path, so it follows the rename.
                        doc.title = DocBean.getTitle(docPath);
                    }
                }
            } else {

                JSONObject oldDoc = new JSONObject(oldPathJson);
                // A missing id gives an empty string. It then matches only docs whose id is also
                // empty.
                String oldDocId = oldDoc.optString("id", "");
                int oldIsFolder = oldDoc.optInt("isFolder", 0);
                Logger.logObject("同步重命名文档 id: " + oldDocId + " path: " + oldFilePath + " newPath: " + newFilePath);
                for (com.obmeren.channel.bean.DocBean doc : docList) {
                    // Only non-folder records are renamed, and every entry with the same id gets
                    // the new path.
                    if (oldIsFolder == 0 && Objects.equals(doc.id, oldDocId)) { //文档重命名，找出对应的doc id相等，更新为新的路径
                        doc.filePath = newFilePath;
                        doc.title = DocBean.getTitle(newFilePath);
                    }
                }
            }
            // The push happens after either branch. A JSONException skips it and leaves any
            // changes made so far unpushed.
            pushSyncData(token);
        } catch (JSONException e) {
            Logger.logObject("同步重命名失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 移动到回收站，从docList删除，加入delDocList
     */
    public void moveDocToTrash(String docId,String token) {
        // getDocById returns a deep copy, so the trash entry is a separate object from the one
        // removed from docList.
        DocBean delDoc = getDocById(docId);
        Utils.logPair("同步添加文档到删除列表: ", docId);
        if (delDoc == null) {
            Utils.logPair("同步删除未找到: ", docId);
            return;
        }
        removeDocById(docId);
        String title = "";
        String oldPath = delDoc.filePath;
        if (!TextUtils.isEmpty(oldPath)) {
            // The title is the last path segment. For example, "space/folder/a.pdf" gives "a.pdf";
            // an empty path gives "".
            String[] temp = oldPath.split("/");
            title = temp[temp.length - 1];
        }
        delDoc.title = title;
        if (syncBean != null) {
            List<DocBean> deleteList = syncBean.delDocList;
            delDoc.delTime = System.currentTimeMillis();
            // In the trash list the path is reduced to the bare title, and delTime holds the
            // deletion time in milliseconds.
            delDoc.filePath = delDoc.title;
            deleteList.add(delDoc);
        }
        pushSyncData(token);
    }

    /**
     * 所有图片上传完成后，用该文档替换docList中同id的文档并推送到服务器
     */
    public static void replaceDoc(DocSyncManager manager, DocBean document, String token,
                                  SyncDoneListener listener, int taskCount) {
        // Static so upload callbacks can call it with the owning manager. It does nothing when no
        // sync data is loaded.
        CosSyncBean bean = manager.syncBean;
        if (bean == null) {
            return;
        }
        if (bean.docList == null) {
            bean.docList = new ArrayList<>();
        }
        if (manager.syncBean != null) {
            Logger.logObject("code remove1: " + manager.syncBean.docList.size());
            List<DocBean> docList = manager.syncBean.docList;
            // Only the first entry with the same id is removed.
            for (int i = 0; i < docList.size(); i++) {
                if (Objects.equals(docList.get(i).id, document.id)) {
                    docList.remove(i);
                    break;
                }
            }
            Logger.logObject("code remove2: " + manager.syncBean.docList.size());
        }
        // The new version is appended, so a replaced document moves to the end of docList.
        manager.syncBean.docList.add(document);
        manager.pushSyncData(token);
        // The listener is called right after the push is started, not after the server answers.
        listener.onResult(taskCount);
    }

    /**
     * Returns a deep copy of the first document with this id, made by a Gson round trip, so
     * changes to it do not affect docList. Returns null when there is no match or no data.
     */
    public DocBean getDocById(String docId) {
        if (syncBean != null) {
            List<DocBean> docList = syncBean.docList;
            for (DocBean doc : docList) {
                if (Objects.equals(doc.id, docId)) {
                    //gson深拷贝
                    return gson.fromJson(gson.toJson(doc), DocBean.class);
                }
            }
        }
        return null;
    }

    /**
     * 从本地删除一个文档对象
     */
    public void removeDocById(String docId) {
        // Removes only the first matching entry. It is a local change and pushes nothing.
        if (syncBean != null) {
            List<DocBean> docList = syncBean.docList;
            for (int i = 0; i < docList.size(); i++) {
                DocBean doc = docList.get(i);
                if (Objects.equals(doc.id, docId)) {
                    Logger.logObject("同步移除文档: " + docId);
                    docList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 恢复文档到docList
     */
    public void restoreDoc(String docId, String token) {
        DocBean delDoc = null;
        if (syncBean != null) {
            Logger.logObject("code remove1: " + syncBean.delDocList.size());
            List<DocBean> deleteList = syncBean.delDocList;
            // The first trash entry with this id is taken out of delDocList.
            for (int i = 0; i < deleteList.size(); i++) {
                DocBean doc = deleteList.get(i);
                if (Objects.equals(doc.id, docId)) {
                    delDoc = doc;
                    deleteList.remove(i);
                    break;
                }
            }
            if (delDoc == null) {
                Logger.logObject("code remove2: " + syncBean.delDocList.size());
            }
        }

        // An unknown id, or no sync data, returns without pushing.
        if (delDoc == null) {
            return;
        }

        String title = "";
        String oldPath = delDoc.filePath;
        if (!TextUtils.isEmpty(oldPath)) {
            // The title is the last "/" segment of the stored path. Since moveDocToTrash stores
            // the bare title, a path such as "a.pdf" gives "a.pdf".
            String[] temp = oldPath.split("/");
            title = temp[temp.length - 1];
        }
        delDoc.title = title;
        if (syncBean != null) {
            // The restored entry keeps the path it had in the trash list and is appended to
            // docList.
            syncBean.docList.add(delDoc);
        }

        pushSyncData(token);
    }

    /**
     * 上传文档的原图和编辑图，全部上传完成后将该文档加入docList并推送到服务器。
     *
     * @param document 本地文档记录
     * @return 原图数量加上需要上传的编辑图数量
     */
    public int addDocToUploadList(Context activity, final com.obmeren.channel.bean.DocBean document, String token, SyncDoneListener listener) {
        Logger.logObject(" addDocToNeedUploadList ");
        List<String> imageList = document.img;
        // Gains one entry per successful original upload and serves only as a count.
        final List<String> sourceUrlsCloud = new ArrayList<>();
        String[] cloudArr = new String[imageList.size()];
        Arrays.fill(cloudArr, "");
        // Arrays.asList gives a fixed-size list with one "" slot per image, so each upload result
        // is set at its own index and the image order is kept.
        final List<String> sourceCloudOrdered = Arrays.asList(cloudArr);
        // Gains one entry per successful edit-image upload and serves only as a count.
        final List<String> editImageCloudList = new ArrayList<>();
        String[] arr = new String[imageList.size()];
        Arrays.fill(arr, "");

        // Starts as "" per image, then holds the local edit path where one exists, and later that
        // image's cloud key.
        final List<String> editImageList = Arrays.asList(arr);
        int allTasks = imageList.size(); //总的同步任务数，编辑图片数量加原图
        // imgEditCloud is the same list object, so later set calls on editImageList show up in it.
        document.imgEditCloud = editImageList; //先更新，空串表示没有编辑图

        for (int i = 0; i < imageList.size(); i++) {
            String srcUrl = imageList.get(i);
            String editUrl = AdEventDispatcher.addSuffix(srcUrl, "_edit");
            File file = new File(DialogStyler.toLocalPath(editUrl));
            // Each existing edit file adds a task. For example, 3 images with 1 edited file give
            // allTasks 4.
            if (file.exists()) {
                editImageList.set(i, editUrl);
                allTasks++;
            }

        }
        // imgEdit is a copy taken now, so it keeps the local edit paths while editImageList is
        // later overwritten with cloud keys.
        document.imgEdit = new ArrayList<>(editImageList);

        for (int srcIndex = 0; srcIndex < imageList.size(); srcIndex++) {
            String path = imageList.get(srcIndex);
            final int finalSrcIndex = srcIndex;
            String localPath = DialogStyler.toLocalPath(path);
            // 将地址转换为唯一key
            final int finalAllTasks = allTasks;
            // Replacing "/" with "[EXP]" turns the relative path into a single flat key, so
            // "a/b.jpg" becomes "a[EXP]b.jpg".
            CosSyncManager.uploadFile(activity, path.replaceAll("/", "[EXP]"), localPath, new CosSyncManager.UploadCallback() {
                @Override
                public void onUploadSuccess(String cloudSyncPath) {
                    Utils.logPair("cos synManagerHandle:", cloudSyncPath);
                    // imgCloud keys are set by image index and keep the image order, as edit keys do.
                    sourceUrlsCloud.add(cloudSyncPath);
                    sourceCloudOrdered.set(finalSrcIndex, cloudSyncPath);
                    document.imgCloud = sourceCloudOrdered;
                    int totalSynced = editImageCloudList.size() + sourceUrlsCloud.size();
                    // The document is added only when the two counters together reach the total. A
                    // failed upload only logs, so with any failure the document is not pushed and
                    // the listener is not called.
                    if (totalSynced == finalAllTasks) {
                        DocSyncManager.replaceDoc(DocSyncManager.this, document, token, listener, finalAllTasks);
                    }
                }

                @Override
                public void onUploadFail(String msg) {
                    Utils.logPair("cos synManagerHandle fail:", msg);
                }
            });
        }

        System.out.println("cos editImageCloudList:" + editImageList);
        //同步编辑图
        int editUploads = 0;
        for (int index = 0; index < editImageList.size(); index++) {
            String path = editImageList.get(index);
            // Empty slots mean the image has no edit file, and no upload is started for them.
            if (!TextUtils.isEmpty(path)) {
                String localPath = DialogStyler.toLocalPath(path);
                final int editIndex = index;
                final int finalAllTasks = allTasks;
                CosSyncManager.uploadFile(activity, path.replaceAll("/", "[EXP]"), localPath, new CosSyncManager.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String cloudSyncPath) {
                        System.out.println("cos synManagerHandle:" + cloudSyncPath);
                        editImageCloudList.add(cloudSyncPath);
                        // The local edit path at this index is replaced by its cloud key.
                        editImageList.set(editIndex, cloudSyncPath);
                        document.imgEditCloud = editImageList;
                        int totalSynced = editImageCloudList.size() + sourceUrlsCloud.size();
                        // Whichever upload finishes last, original or edit, triggers replaceDoc.
                        if (totalSynced == finalAllTasks) {
                            DocSyncManager.replaceDoc(DocSyncManager.this, document, token, listener, finalAllTasks);
                        }
                    }
                    @Override
                    public void onUploadFail(String msg) {
                        System.out.println("cos synManagerHandle fail:" + msg);
                    }
                });
                editUploads++;
            }
        }
        // This equals allTasks: originals plus edit images found on disk.
        return imageList.size() + editUploads;
    }

    /**
     * 检查文档是否已同步到云端
     */
    public boolean isDocSynced(final com.obmeren.channel.bean.DocBean document) {
        if (document == null) {
            // A null document counts as synced, so callers skip it.
            return true;
        }
        //云端（含回收站）同id文档的云端图片数量和本地编辑图数量相等，则认为可以跳过同步
        if (syncBean != null) {
            List<com.obmeren.channel.bean.DocBean> docList = syncBean.docList;
            for (int i = 0; i < docList.size(); i++) {
                com.obmeren.channel.bean.DocBean doc = docList.get(i);
                if (Objects.equals(doc.id, document.id) &&
                        doc.imgCloud.size() == document.imgEdit.size()) {
                    return true;
                }
            }
            // A matching entry in the trash counts as synced too, with the same count rule.
            List<DocBean> deleteList = syncBean.delDocList;
            for (int i = 0; i < deleteList.size(); i++) {
                DocBean delDoc = deleteList.get(i);
                if (Objects.equals(delDoc.id, document.id) &&
                        delDoc.imgCloud.size() == document.imgEdit.size()) {
                    return true;
                }
            }
            Logger.logObject("code remove4: " + syncBean.docList.size());
        }
        // Without loaded sync data, every document counts as not synced.
        return false;
    }

    /**
     * 检查删除文档是否已同步到云端
     */
    public boolean isDeletedDocUploaded(final com.obmeren.channel.bean.DocBean document) {
        if (document == null) {
            // Unlike isDocSynced, a null document returns false here.
            return false;
        }
        //当删除文档 id 存在且云端数据有图片，则认为可以跳过同步
        if (syncBean != null) {
            Logger.logObject("code remove3: " + syncBean.docList.size());
            // Only the trash list, delDocList, is searched.
            List<com.obmeren.channel.bean.DocBean> docList = syncBean.delDocList;
            for (int i = 0; i < docList.size(); i++) {
                com.obmeren.channel.bean.DocBean doc = docList.get(i);
                // A trash entry with the same id and at least one cloud image counts as uploaded.
                if (Objects.equals(doc.id, document.id) && doc.imgCloud.size() > 0) {
                    return true;
                }
            }
            Logger.logObject("code remove4: " + syncBean.docList.size());
        }
        return false;
    }
}
