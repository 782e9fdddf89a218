// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): upload of one local file.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** PUTs the file's bytes to the object URL. */
public class COSXMLUploadTask extends COSXMLTask {
    private final String srcPath;

    COSXMLUploadTask(CosXmlRequest request, TransferConfig config, String srcPath) {
        super(request, config);
        this.srcPath = srcPath;
    }

    /** Answer to an upload: the stored object's ETag. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    /**
     * The real SDK's TransferManager uploads files above a size threshold in multipart parts. This
     * stub sends every file as one PUT, whatever its size.
     */
    @Override
    CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        File file = new File(srcPath == null ? "" : srcPath);
        if (!file.isFile()) {
            throw new CosXmlClientException("upload source not found: " + srcPath, null);
        }
        HttpURLConnection conn = null;
        try {
            conn = open("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = conn.getOutputStream();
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
            checkStatus(conn);
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            fill(result, conn, request.url);
            result.eTag = conn.getHeaderField("ETag");
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException("upload failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
