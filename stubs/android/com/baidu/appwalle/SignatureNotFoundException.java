// Stand-in for the Walle channel-package reader (com.baidu.appwalle): no APK signing block found.
package com.baidu.appwalle;

/** Thrown when an APK has no APK Signing Block (v2 signature) to read channel values from. */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
