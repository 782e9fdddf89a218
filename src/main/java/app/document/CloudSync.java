/*
 * Pulls a user's documents down from the cloud. startSync reads the sync settings and builds the
 * shared COS service, then a background thread checks network type and storage quota, fetches the
 * server document list, and writes missing document JSON files and folders locally. Image files
 * named by each document are queued as COS downloads, and local data files are compared with the
 * server list to remove deleted or moved ones or hand unsynced ones to a DownloadTask. Static
 * counters and flags are shared across runs and reset at each start, and FileImportInfo(true, "")
 * on EventBus marks finish and refresh points.
 */
package app.document;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.channel.bean.SizeBean;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channel2.AppConfig;
import app.log.Logger;
import app.ui.Utils;
import app.wechat.FileImportInfo;
import cloud.dalvetec.CosCredentialProvider;
import cloud.dalvetec.CosDownloadListener;
import cloud.dalvetec.CosSyncManager;
import cloud.dalvetec.DocSyncManager;
import prefs.AppSettings;

public final class CloudSync {
    /**
     * Set from isSync4g; when false, a run only proceeds over an active Wi-Fi connection, and both
     * flags false stop the run outright.
     */
    public static boolean memberSyncEnabled; // 非 WiFi 网络下是否允许同步
    /**
     * Set from isSyncWifi; canSync re-reads both flags from settings before any files are written.
     */
    public static boolean docSyncEnabled; // WiFi 下是否允许同步
    /**
     * Reset to 0 at each run start; a zero after the document loops triggers the finish event.
     */
    public static int downloadCount;// 已发起的下载有多少
    public static int deleteCount;
    public static int syncedSize;
    public static int pendingTasks;


    /**
     * Holder idiom: the single CloudSync is created when InstanceHolder is first loaded, not when
     * CloudSync itself is loaded.
     */
    public static final class InstanceHolder {
        public static final CloudSync instance = new CloudSync();
    }

    public void startSync(final Context context) {
        docSyncEnabled = AppSettings.getSettingInstance(context).isSyncWifi(AppConfig.synAutoOpen);//wifi
        memberSyncEnabled = AppSettings.getSettingInstance(context).isSync4g(AppConfig.synAutoOpen);//4g memberSyncEnabled
        // Resets the "_sync_private_" preference to false on every start, before the login check,
        // so it is cleared even when no sync happens.
        AppSettings.getSettingInstance(context).prefs.editor.putBoolean("_sync_private_", false).apply();

        FileUtils.init(context);

        // Signed-out users get only the finish event; no COS service or worker thread is created.
        if (!UserResultData.isLogin(context)) {
            postSyncFinished();
            return;
        }

        CosCredentialProvider credentialProvider = new CosCredentialProvider(context);

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-shanghai")
                .isHttps(true)
                .builder();
        // Stored statically because downloadImages builds each TransferManager from
        // CosSyncManager.cosService, so it must be set before the thread below starts downloads.
        CosSyncManager.cosService = new CosXmlService(context, serviceConfig, credentialProvider);
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The counters are static and shared across runs, so each run zeroes them first.
                pendingTasks = 0;
                syncedSize = 0;
                downloadCount = 0;
                deleteCount = 0;

                if (!docSyncEnabled && !memberSyncEnabled) {
                    postSyncFinished();
                    return;
                }

                // The network type is checked only when mobile sync is off. For example, with
                // Wi-Fi sync on, mobile sync off and the device on cellular, the active type is
                // not TYPE_WIFI and the run ends; with mobile sync on, any network proceeds.
                if (!memberSyncEnabled) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        Logger.logObject("!NetUtil.isWifiConnected(context)");
                        postSyncFinished();
                        return;
                    }
                }

                final DocSyncManager syncManager = DocSyncManager.Holder.INSTANCE;
                String token = UserResultData.getToken();
                try {
                    if (!TextUtils.isEmpty(token)) {
                        // The quota lookup is best effort: any failure, including a malformed
                        // reply, is printed and the run continues with syncEnabled unchanged.
                        String sizeJson = HttpClient2.getSync(PubApi.API_GET_COS_MEMBER_STORAGE, token);
                        System.out.println("cos size:" + sizeJson);
                        if (!TextUtils.isEmpty(sizeJson)) {
                            JSONObject object = new JSONObject(sizeJson);
                            if (object.optInt("status") == 200 && object.optJSONObject("data") != null) {
                                // 已用空间超过 200MB 时不再同步
                                if ((DocSyncManager.currentSize = new Gson()
                                        .fromJson(object.getString("data"), SizeBean.class).size) > 209715200) {
                                    syncManager.syncEnabled = false;
                                }
                                System.out.println("cos CURRENT_SIZE:" + DocSyncManager.currentSize);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // fetchDocList fills syncBean; a null syncBean after the call means no list was
                // obtained, so only the finish event is posted.
                syncManager.fetchDocList(UserResultData.getToken());
                if (syncManager.syncBean == null) {
                    postSyncFinished();
                    return;
                }

                Logger.logObject("同步docListSize:" + syncManager.syncBean.docList.size());
                Logger.logObject("同步delDocList:" + syncManager.syncBean.delDocList.size());
                Logger.logObject("同步docVersion 下载:" + syncManager.syncBean.docVersion);


                //1 检查同步开关，超容量了不同步
                Logger.logObject("CanSync:" + canSync());
                // Checked after the list fetch so that both the quota result above and freshly
                // read settings apply.
                if (!canSync()) {
                    postSyncFinished();
                    return;
                }

                if (syncManager.syncBean != null) {

                    Gson gson = new Gson();
                    // For each server document, entries with no path or a ".." segment are skipped
                    // and folders become directories. Other documents are written as JSON and
                    // their images queued.
                    for (final DocBean docBean : syncManager.syncBean.docList) {
                        String localPath = docBean.filePath;
                        // dateCreate is copied into time before writing, so the stored JSON
                        // carries the creation time.
                        docBean.time = docBean.dateCreate;
                        if (localPath == null || hasParentSegment(localPath)) {
                            continue;
                        }
                        localPath = FileUtils.getDocPath(localPath);
                        File file = new File(localPath);
                        if (docBean.isFolder == 1) {
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            continue;
                        }
                        // Cloud image lists are copied onto the local fields before serialising,
                        // so the written JSON names the same images that downloadImages fetches.
                        docBean.img = docBean.imgCloud;
                        docBean.imgEdit = docBean.imgEditCloud;
                        writeDocFile(gson, docBean, localPath, file);

                        downloadImages(docBean.imgCloud, false);
                        downloadImages(docBean.imgEditCloud, false);
                    }

                    // Deleted documents go through the same steps but into the deleted-document
                    // location, with their images saved under the COS download path (del = true).
                    for (final DocBean docBean : DocSyncManager.Holder.INSTANCE.syncBean.delDocList) {
                        String localPath = docBean.filePath;
                        if (localPath == null || hasParentSegment(localPath)) {
                            continue;
                        }
                        localPath = FileUtils.getDeletedDocPath(localPath);
                        File file = new File(localPath);
                        Logger.logObject("cos del path:" + file.toString());
                        docBean.img = docBean.imgCloud;
                        docBean.imgEdit = docBean.imgEditCloud;
                        writeDocFile(gson, docBean, localPath, file);

                        downloadImages(docBean.imgCloud, true);
                        downloadImages(docBean.imgEditCloud, true);
                    }
                }
                // Zero started downloads after both loops means nothing is pending, so the finish
                // event is posted now.
                if (downloadCount == 0 && deleteCount == 0) {
                    postSyncFinished();
                }

                try {
                    // 2 拿Data文件列表
                    JSONArray array = CosSyncManager.buildFileMd5List("data");
                    // 3 获取本地有的data数据
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String path = jsonObject.getString("path");
                        // An entry path "a/b.json" becomes the jsonData directory plus
                        // "/a/b.json"; an empty path yields the jsonData directory itself.
                        path = PubDevice.getPath("jsonData") + (path.equals("") ? "" : ('/' + path));
                        System.out.println("cos 本地:" + path);
                        DocBean data = DocBean.getData(FileUtils.readFile(path));
                        // 3.2 比对两个数据
                        if (!syncManager.isDocSynced(data)) {// 服务器不存在
                            System.out.println("cos 服务器没有的数据:" + data);
                            new Handler(Looper.getMainLooper()).post(new DownloadTask(CloudSync.this, context, data, path));
                            return;
                        }

                        // 3.3 已经删除后，服务器端还有
                        if (syncManager.isDeletedDocUploaded(data)) {
                            FileUtils.deleteFile(path);
                            EventBus.post(new FileImportInfo(true, ""));
                        }
                        // 3.4 移动了位置
                        boolean moved = false;
                        // A document counts as moved when the server copy's filePath differs from
                        // getPathRe of the local filePath; the local file is then deleted.
                        if (data != null && syncManager.syncBean != null) {
                            DocBean docBean = syncManager.getDocById(data.id);
                            if (docBean != null && docBean.filePath != null)
                                moved = !docBean.filePath.equals(DocBean.getPathRe(data.filePath));
                        }

                        if (moved) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            EventBus.post(new FileImportInfo(true, ""));
                        }

                    }
                    // Posts the refresh event once more when no image downloads were started in
                    // this run.
                    if (downloadCount == 0 && deleteCount == 0) {
                        EventBus.post(new FileImportInfo(true, ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Used both for the early exits and for completion.
     */
    public static void postSyncFinished() {
        EventBus.post(new FileImportInfo(true, ""));
    }


    /**
     * Re-reads both setting flags into the statics. Returns false if both are off, otherwise
     * DocSyncManager's syncEnabled, which the quota check may have cleared.
     */
    public static boolean canSync() {
        docSyncEnabled = AppSettings.getSettingInstance(PubBaseApplication.instance).isSyncWifi(AppConfig.synAutoOpen);//wifi
        memberSyncEnabled = AppSettings.getSettingInstance(PubBaseApplication.instance).isSync4g(AppConfig.synAutoOpen);//4g
        if (!docSyncEnabled && !memberSyncEnabled) {
            return false;
        }
        return DocSyncManager.Holder.INSTANCE.syncEnabled;
    }

    /**
     * Splits on both slash and backslash and reports true if any segment is exactly "..". For
     * example, "a/../b" gives true and "a..b/c" gives false.
     */
    private static boolean hasParentSegment(String relPath) {
        for (String part : relPath.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only when the file does not exist yet, so existing local copies are never
     * overwritten; each new write posts FileImportInfo(false, absolute path).
     */
    public static void writeDocFile(Gson gson, DocBean docBean, String localPath, File file) {
        if (!file.exists()) {
            String body = gson.toJson(docBean);
            Logger.logObject("同步下载:" + body);
            FileUtils.writeFile(localPath, body);
            EventBus.post(new FileImportInfo(false, file.getAbsolutePath()));
        }
    }

    /**
     * Each image name that is non-empty, has no ".." segment and is absent locally starts one COS
     * download. del selects the COS download path instead of the local download path.
     */
    public static void downloadImages(List<String> imgs, boolean del) {
        for (int i = 0; i < imgs.size(); i++) {
            String img = imgs.get(i);
            if (TextUtils.isEmpty(img) || hasParentSegment(img)) {
                continue;
            }
            String localPath;
            if (del) {
                localPath = FileUtils.getCosDownloadPath(img);
            } else {
                localPath = FileUtils.getLocalDownloadPath(img);
            }

            if (!Utils.fileExists(localPath)) { // 本地没有，需要从COS下载
                downloadCount++;
                Context applicationContext = PubBaseApplication.instance;
                CosSyncManager.TaskCallback taskCallback = new CosSyncManager.TaskCallback() {
                };

                // A new TransferManager is built per image, sharing the static cosService set in
                // startSync.
                TransferConfig transferConfig = new TransferConfig.Builder().build();
                String bucket = "scan-doc-sync-dev-APPID"; //存储桶，格式：BucketName-APPID
                final TransferManager transferManager = new TransferManager(CosSyncManager.cosService, transferConfig);

                // 本地路径拆成文件名和所在文件夹
                int separatorIndex = localPath.lastIndexOf(File.separator);
                String savedFileName; // 本地保存的文件名
                String savePathDir; // 本地文件夹路径
                // For example, "/d/img/p.jpg" gives name "p.jpg" and directory "/d/img"; with no
                // separator, both name and directory are the whole path.
                if (separatorIndex == -1) {
                    savedFileName = localPath;
                    savePathDir = localPath;
                } else {
                    savedFileName = localPath.substring(separatorIndex + 1);
                    savePathDir = localPath.substring(0, separatorIndex);
                }
                // The object key is the stored userid, a slash and the file name, so userid 42 and
                // "p.jpg" give "42/p.jpg". Subfolders of the local path are not part of the key.
                final String cosPath = (SettingsStore.getInt(applicationContext, "userid") + "/" + savedFileName); //将 object 映射到存储桶中的位置，即称作为 对象键
                COSXMLTask task = transferManager.download(applicationContext.getApplicationContext(), bucket, cosPath, savePathDir, savedFileName);
                Logger.logObject("同步下载: cosDownload savePathDir:" + savePathDir);
                Logger.logObject("同步下载: cosDownload cosPath:" + cosPath);
                Logger.logObject("同步下载: cosDownload savedFileName:" + savedFileName);
                // The listener receives the target directory along with the task callback.
                task.setCosXmlResultListener(new CosDownloadListener(taskCallback, savePathDir));

            }
        }
    }

}
