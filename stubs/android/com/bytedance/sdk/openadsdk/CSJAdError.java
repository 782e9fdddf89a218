// Stand-in for the Pangle (CSJ) SDK's CSJAdError: code and message given to the splash failure
// callbacks. No Pangle SDK is bundled; the stand-in only ever reports "no ad".
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
