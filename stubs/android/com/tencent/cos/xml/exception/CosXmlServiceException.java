// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): a failure answered by the server.
package com.tencent.cos.xml.exception;

/** The server answered with an error status. */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null || message.isEmpty() ? "" : ": " + message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
