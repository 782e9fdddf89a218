// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): what a transfer asked for.
package com.tencent.cos.xml.model;

/** Method, bucket, key and URL of one transfer. */
public class CosXmlRequest {
    public final String method;
    public final String bucket;
    public final String cosPath;
    public final String url;

    public CosXmlRequest(String method, String bucket, String cosPath, String url) {
        this.method = method;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.url = url;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
