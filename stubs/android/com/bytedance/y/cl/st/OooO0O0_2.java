// Stand-in for the upload task of Pangle's bundled crash reporter (obfuscated name kept as the app
// uses it). Crash reports never leave the device: running the task does nothing.
package com.bytedance.y.cl.st;

import org.json.JSONObject;

public class OooO0O0_2 implements Runnable {
    public OooO0O0_2(JSONObject report) {
    }

    @Override
    public void run() {
    }
}
