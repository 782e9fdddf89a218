// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): starts uploads and downloads.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts transfers at once on a shared pool of worker threads; the object URL comes from
 * {@link CosXmlService#getObjectUrl} (plain PUT / GET, see CosXmlService).
 */
public class TransferManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config != null ? config : new TransferConfig.Builder().build();
    }

    /**
     * Uploads the local file srcPath as cosPath in bucket.
     *
     * @param uploadId resumes a multipart upload in the real SDK; whole-file PUTs need none
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        CosXmlRequest request = new CosXmlRequest("PUT", bucket, cosPath, service.getObjectUrl(bucket, cosPath));
        return start(new COSXMLUploadTask(request, config, srcPath));
    }

    /** Downloads cosPath of bucket to saveDir/saveName. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String saveDir,
                                       String saveName) {
        CosXmlRequest request = new CosXmlRequest("GET", bucket, cosPath, service.getObjectUrl(bucket, cosPath));
        return start(new COSXMLDownloadTask(request, config, new File(saveDir, saveName)));
    }

    private <T extends COSXMLTask> T start(final T task) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
        return task;
    }
}
