// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): one running transfer.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A transfer started by TransferManager on a worker thread. The listener hears the outcome once:
 * when the transfer ends, or at once if it has already ended when the listener is set.
 */
public abstract class COSXMLTask {
    protected final CosXmlRequest request;
    protected final TransferConfig config;
    /**
     * Only a result listener is held. The real SDK's COSXMLTask also takes progress and
     * transfer-state listeners and offers pause, resume and cancel, none of which this stub has.
     */
    private CosXmlResultListener listener;
    private boolean finished;
    private boolean delivered;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLTask(CosXmlRequest request, TransferConfig config) {
        this.request = request;
        this.config = config;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
            if (!finished || delivered || listener == null) {
                return;
            }
            delivered = true;
        }
        deliver(listener);
    }

    /** Does the transfer; throws on failure. */
    abstract CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException;

    final void run() {
        CosXmlResult r = null;
        CosXmlClientException ce = null;
        CosXmlServiceException se = null;
        try {
            r = execute();
        } catch (CosXmlClientException e) {
            ce = e;
        } catch (CosXmlServiceException e) {
            se = e;
        } catch (RuntimeException e) {
            ce = new CosXmlClientException(String.valueOf(e.getMessage()), e);
        }
        CosXmlResultListener l;
        synchronized (this) {
            result = r;
            clientException = ce;
            serviceException = se;
            finished = true;
            l = listener;
            if (l == null) {
                return;
            }
            delivered = true;
        }
        deliver(l);
    }

    private void deliver(CosXmlResultListener l) {
        if (result != null) {
            l.onSuccess(request, result);
        } else {
            l.onFail(request, clientException, serviceException);
        }
    }

    HttpURLConnection open(String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(config.connectTimeoutMs);
        conn.setReadTimeout(config.readTimeoutMs);
        return conn;
    }

    /** Throws the server's error for a non-2xx status; returns the status otherwise. */
    static int checkStatus(HttpURLConnection conn) throws IOException, CosXmlServiceException {
        int code = conn.getResponseCode();
        if (code >= 200 && code < 300) {
            return code;
        }
        // The real SDK parses the XML error body into fields such as error code and request id.
        // Here the raw body text, cut short after about 2 KB, becomes the message.
        String body = "";
        InputStream err = conn.getErrorStream();
        if (err != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = err.read(buf)) != -1 && bos.size() < 2048) {
                    bos.write(buf, 0, n);
                }
                body = bos.toString("UTF-8").trim();
            } finally {
                err.close();
            }
        }
        throw new CosXmlServiceException(code, body.isEmpty() ? conn.getResponseMessage() : body);
    }

    static void fill(CosXmlResult result, HttpURLConnection conn, String url) throws IOException {
        result.httpCode = conn.getResponseCode();
        result.httpMessage = conn.getResponseMessage();
        result.accessUrl = url;
    }
}
