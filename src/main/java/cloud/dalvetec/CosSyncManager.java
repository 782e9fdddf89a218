/*
 * Static helpers for file-level cloud sync. uploadFile sends a local file to Tencent COS under a
 * key prefixed with the user id and reports the outcome through UploadCallback. downloadFile
 * fetches an http(s) URL into a local file and posts a FileImportInfo event. checkSyncFile and
 * buildFileMd5List inspect local document files. The COS upload relies on the static cosService
 * being set first; while it is null, uploadFile does nothing. SyncHandle instances are gathered in
 * a shared static list, and notifySyncHandles runs every one of them after a sync.
 */
package cloud.dalvetec;

import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.SettingsStore;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubLibSynManager;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.wechat.FileImportInfo;
import app.log.Logger;
import app.ui.Utils;

import app.core.DialogStyler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯 COS 云同步管理器。
 * <p>
 * 负责将本地图片文件上传到腾讯 COS 云存储，以及通过 HTTP 下载文件到本地。
 * <p>
 * 继承自 {@link PubLibSynManager}。
 * 与 {@link DocSyncManager} 互补：CosSyncManager 管理文件上传/下载，
 * DocSyncManager 管理文档级别的同步数据及与服务器的交互。
 */
public class CosSyncManager extends PubLibSynManager {

    public static String bucketName;

    /**
     * COSXML 服务实例
     */
    public static CosXmlService cosService;

    /**
     * 同步接口处理
     */
    public interface SyncHandle {
        /**
         * Called once for each registration whenever notifySyncHandles runs.
         */
        void synManagerHandle();
    }

    /**
     * 同步接口列表
     */
    public static ArrayList<SyncHandle> syncHandles;

    /**
     * 添加同步接口
     */
    public static void addSyncHandle(SyncHandle handle) {
        // The list is created on first registration, so it stays null until a handle is added.
        // notifySyncHandles checks for that null.
        if (syncHandles == null) {
            syncHandles = new ArrayList<>();
        }

        // Duplicates are accepted, and a handle added twice runs twice per notification.
        syncHandles.add(handle);
    }

    /**
     * 检查同步好的文档：所有图片都在本地，且云端图片数量与原图数量相同，
     * 最后返回该json文件是否存在
     */
    public static boolean checkSyncFile(String path) {
        // Any throwable from reading or parsing is printed and swallowed. The result then falls
        // through to the existence check of path.
        try {
            String jsonString = FileCheckUtils.readFileData(path);
            DocBean doc = DocBean.getData(jsonString);

            JSONObject json = new JSONObject(jsonString);
            JSONArray imgArr = DialogStyler.extractFileArray(json);

            // Every image listed in the JSON is mapped to its local path, and the first one
            // missing on disk makes the document count as not synced.
            for (int i = 0; i < imgArr.length(); i++) {
                String imagePath = DialogStyler.toLocalPath(imgArr.getString(i));
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) {
                    return false;
                }
            }

            // 对比图片数量是否相同
            if (doc.imgCloud.size() != doc.img.size()) {
                // The cloud image list must have as many entries as the original image list. For
                // example, 3 originals with 2 cloud keys returns false.
                return false;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This is reached when all checks pass or an exception was swallowed, and the answer is
        // whether the JSON file itself exists.
        return Utils.fileExists(path);
    }

    /**
     * 获取文件夹的所有文件的MD5值和路径<br>
     * 递归函数<br>
     *
     * @param fPath 文件夹路径
     */
    public static JSONArray buildFileMd5List(String fPath) {
        // The result holds one {path, md5} object for each regular file under the folder, nested
        // folders included.
        JSONArray ret = new JSONArray();

        // Only the directory listing uses the resolved local path. The reported paths keep the
        // fPath form passed in.
        String localPath = DialogStyler.resolveDirPath(fPath);
        File dir = new File(localPath);
        File[] files = dir.listFiles();
        for (File file : files) {
            // The child path is built from fPath, a "/" and the entry name, so fPath "docs" and
            // file "a.jpg" give "docs/a.jpg". That same form is passed down on recursion.
            String filePath = Utils.newBuilderWithTwo(fPath, "/").append(file.getName()).toString();
            if (file.isDirectory()) { // 是文件夹
                // The recursive result for a subfolder is flattened into this level's array
                // instead of being nested.
                JSONArray arr = buildFileMd5List(filePath);
                try {
                    for (int i = 0; i < arr.length(); i++) {
                        ret.put(arr.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                JSONObject fileJSON = new JSONObject();
                try {
                    fileJSON.put("path", filePath);
                    // The MD5 is computed over the file content by FileCheckUtils.fileMd5.
                    fileJSON.put("md5", FileCheckUtils.fileMd5(file));

                    ret.put(fileJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Exactly one of these two methods is called for each upload that starts.
     */
    public interface UploadCallback{
        void onUploadSuccess(String path);
        void onUploadFail(String msg);
    }


    /**
     * 上传到腾讯cos
     *
     * @param context
     * @param path     云端文件key
     * @param filePath 本地文件路径
     * @param callback 上传结果回调
     */
    public static void uploadFile(Context context, String path, String filePath, UploadCallback callback) {
        // Without a service neither onUploadSuccess nor onUploadFail is called.
        if (cosService == null) {
            return;
        }
        // The user id read from settings becomes the top-level folder of the object key.
        int userid = SettingsStore.getInt(context, "userid"); // 获取用户id
        // Example: userid 42 and key "a[EXP]b.jpg" give "42/a[EXP]b.jpg". onUploadSuccess receives the
        // key without the userid prefix.
        String COSPath = userid + "/" + path;

        // The bucket is this fixed string, not the static bucketName.
        String bucket = "scan-doc-sync-dev-APPID";

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // A new TransferManager with default settings is built for every upload.
        TransferManager transferManager = new TransferManager(cosService, transferConfig);
        // The upload runs as a task, and its outcome arrives only through the result listener set
        // below.
        COSXMLUploadTask uploadTask = transferManager.upload(bucket, COSPath, filePath, null);

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // The caller gets back the key it passed in, without the user id prefix.
                callback.onUploadSuccess(path);
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Message msg = new Message();
                // The Message only carries the error text to the callback. It is not sent to any
                // handler here.
                msg.what = 1;
                // One of the two exceptions is non-null, and its message is passed to onUploadFail.
                if (exception != null) {
                    msg.obj = exception.getMessage();
                } else {
                    msg.obj = serviceException.getMessage();
                }
                callback.onUploadFail((String) msg.obj);
            }
        });
    }

    /**
     * 同步数据完成通知：隐藏同步提示并回调所有同步接口
     */
    public static void notifySyncHandles() {
        // The sync indicator is hidden only when a main activity instance is currently registered.
        PubBaseMainActivity activity = PubBaseMainActivity.activity;
        if (activity != null) {
            activity.hideSyn();
        }

        if (syncHandles == null) {
            return;
        }

        // Handles run synchronously in the order they were added.
        for (SyncHandle handle : syncHandles) {
            handle.synManagerHandle();
        }
    }

    /**
     * 下载文件到指定位置
     *
     * @param downUrl   下载地址
     * @param localPath 保存路径
     * @return 是否下载成功
     */
    public static boolean downloadFile(String downUrl, String localPath) {
        // An empty URL, or one not starting with "http", returns false at once and posts no event.
        // Both http and https URLs pass this check.
        if (TextUtils.isEmpty(downUrl) || !downUrl.startsWith("http")) {
            return false;
        }

        Logger.logObject("downUrl:" + downUrl + ", savePath:" + localPath);

        HttpGet request = new HttpGet(downUrl);
        BufferedHttpEntity bufferedEntity = null;
        HttpResponse response = null;
        InputStream in = null;
        FileOutputStream fos = null;
        // A new HTTP client is created per download and shut down in the finally block.
        HttpClient httpclient = new DefaultHttpClient();

        try {

            response = httpclient.execute(request);
            HttpEntity entity = null;
            entity = response.getEntity();
            // BufferedHttpEntity reads the whole response body into memory before anything is
            // written to disk.
            bufferedEntity = new BufferedHttpEntity(entity);

            in = bufferedEntity.getContent();
            int length = 1024;
            byte[] buff = new byte[length];
            // The output file is created or overwritten at localPath.
            fos = new FileOutputStream(localPath);
            int read = -1;
            while ((read = in.read(buff)) != -1) {
                fos.write(buff, 0, read);
                // Each 1024-byte chunk is flushed as soon as it is written.
                fos.flush();
            }
            fos.close();
            in.close();
            // The success event is posted only after both streams are closed.
            FileImportInfo info = new FileImportInfo(true, localPath);
            EventBus.post(info);
            return true;
        } catch (IOException e) {
            // An I/O failure posts a failure event for localPath and prints the stack trace.
            FileImportInfo info = new FileImportInfo(false, localPath);
            EventBus.post(info);
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other throwable also posts a failure event, but is not printed.
            FileImportInfo info = new FileImportInfo(false, localPath);
            EventBus.post(info);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shutting down the connection manager releases the connections this one-off client
            // opened.
            httpclient.getConnectionManager().shutdown();
        }
        // Reached after any caught failure. The success path has already returned true.
        return false;
    }

    /**
     * 同步任务回调接口
     */
    public interface TaskCallback {

    }

}
