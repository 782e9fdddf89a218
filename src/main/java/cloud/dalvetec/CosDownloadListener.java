/*
 * Receives the result of one COS download task for a single local file. Whichever way the download
 * ends, it bumps the shared CloudSync.syncedSize counter and posts a FileImportInfo event with a
 * success flag and the destination path, so listeners on the EventBus can track progress file by
 * file.
 */
package cloud.dalvetec;

import app.document.CloudSync;
import app.document.EventBus;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;

import app.wechat.FileImportInfo;
import app.log.Logger;

/**
 * 腾讯 COS 文件下载结果监听器。
 * <p>
 * 处理单个文件的下载结果，更新同步进度计数并发送文件事件。
 *
 * @see CloudSync.CloudSyncCallback
 */
public final class CosDownloadListener implements CosXmlResultListener {

    public final CosSyncManager.TaskCallback callback;
    /**
     * The destination path, reported unchanged in the FileImportInfo event on both success and
     * failure.
     */
    public final String path;

    /**
     * @param callback 用于报告同步进度的回调
     * @param destLocalPath 目标本地文件路径
     */
    public CosDownloadListener(CosSyncManager.TaskCallback callback, String destLocalPath) {
        this.callback = callback;
        this.path = destLocalPath;
    }

    @Override
    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException,
                       CosXmlServiceException serviceException) {
        // The counter grows on failure as well as success, so syncedPicCount counts finished
        // downloads, not good ones. A failure posts FileImportInfo(false, path), a success
        // FileImportInfo(true, path).
        CloudSync.syncedSize++;
        FileImportInfo info = new FileImportInfo(false, this.path);
        EventBus.post(info);
        // The log takes its message from the client exception when there is one, otherwise from
        // the service exception.
        if (clientException != null) {
            Logger.logObject("SYN: cosDownload Failed ：" + clientException.getMessage());
        } else {
            Logger.logObject("SYN: cosDownload Failed ：" + serviceException.getMessage());
        }
    }

    @Override
    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
        COSXMLDownloadTask.COSXMLDownloadTaskResult result = (COSXMLDownloadTask.COSXMLDownloadTaskResult) cosXmlResult;
        Logger.logObject("SYN: cosDownload Success");
        // The counter is bumped before the event is posted, so a subscriber reacting to the event
        // already sees the updated count.
        CloudSync.syncedSize++;
        FileImportInfo info = new FileImportInfo(true, this.path);
        EventBus.post(info);
    }
}
