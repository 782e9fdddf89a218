// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): the server's answer to a transfer.
package com.tencent.cos.xml.model;

/** HTTP status of the answer and the object's URL. */
public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
