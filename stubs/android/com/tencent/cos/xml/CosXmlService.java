// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): object storage over plain HTTP.
//
// URL of an object (the only derivation this stand-in does):
//     <scheme>://<bucket>.cos.<region>.myqcloud.com/<key>
// where <scheme> is "https" or "http" (CosXmlServiceConfig.Builder.isHttps), <region> is
// CosXmlServiceConfig.Builder.setRegion (e.g. "ap-shanghai"), <bucket> is the bucket name the
// caller passes (e.g. "scan-doc-sync-dev-APPID") and each "/"-separated part of <key> is
// percent-encoded. Uploads are a single PUT of the file's bytes, downloads a GET; requests carry
// no signature (the credential provider is kept but not used), so the host must accept them.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Builds object URLs from the config; the transfers themselves run in TransferManager. */
public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final Object credentialProvider;

    /**
     * @param credentialProvider the app's credential source; kept, but requests go unsigned
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, Object credentialProvider) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config != null ? config : new CosXmlServiceConfig.Builder().builder();
        this.credentialProvider = credentialProvider;
    }

    /** The URL of key in bucket (see the top of this file). */
    public String getObjectUrl(String bucket, String key) {
        StringBuilder url = new StringBuilder()
                .append(config.getProtocol()).append("://")
                .append(bucket).append(".cos.").append(config.getRegion()).append(".myqcloud.com");
        String path = key == null ? "" : key;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        for (String part : path.split("/", -1)) {
            url.append('/').append(encode(part));
        }
        return url.toString();
    }

    private static String encode(String part) {
        try {
            return URLEncoder.encode(part, "UTF-8").replace("+", "%20").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
