// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): a failure on this side (file, network).
package com.tencent.cos.xml.exception;

/** The request could not be made or finished here: missing file, no network, I/O error. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
