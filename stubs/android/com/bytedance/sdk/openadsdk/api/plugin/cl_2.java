// Stand-in for the Pangle SDK's storage-directory helper (obfuscated names kept as the app calls
// them): y(context) is the app's internal files directory, y(context, type) its external files
// directory of that type (null when external storage is unavailable).
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import java.io.File;

public class cl_2 {
    public static File y(Context context) {
        return context.getFilesDir();
    }

    public static File y(Context context, String type) {
        return context.getExternalFilesDir(type);
    }
}
