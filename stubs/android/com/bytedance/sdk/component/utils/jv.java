// Stand-in for the Pangle SDK's internal logger (obfuscated name kept as the app calls it):
// jv.y(t) logs a caught throwable under the "TTAd" tag.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class jv {
    public static void y(Throwable t) {
        Log.w("TTAd", "caught", t);
    }
}
