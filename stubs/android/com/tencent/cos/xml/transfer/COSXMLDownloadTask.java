// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): download of one object to a file.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** GETs the object into saveDir/saveName (written whole, or not at all). */
public class COSXMLDownloadTask extends COSXMLTask {
    /**
     * No progress is reported while copying. The real SDK's download task feeds a progress
     * listener as bytes arrive.
     */
    private final File target;

    COSXMLDownloadTask(CosXmlRequest request, TransferConfig config, File target) {
        super(request, config);
        this.target = target;
    }

    /** Answer to a download. */
    public static class COSXMLDownloadTaskResult extends CosXmlResult {
        public String localPath;
    }

    @Override
    CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new CosXmlClientException("cannot create " + dir, null);
        }
        File tmp = new File(target.getPath() + ".download");
        HttpURLConnection conn = null;
        try {
            conn = open("GET");
            checkStatus(conn);
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            COSXMLDownloadTaskResult result = new COSXMLDownloadTaskResult();
            fill(result, conn, request.url);
            result.localPath = target.getPath();
            return result;
        } catch (IOException e) {
            tmp.delete();
            throw new CosXmlClientException("download failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
