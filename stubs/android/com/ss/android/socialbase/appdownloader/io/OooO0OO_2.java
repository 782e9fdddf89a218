// Stand-in for the Pangle downloader's install-permission state (obfuscated names kept as the app
// calls them): OooO0OO() tells whether the app may request package installs, OooO0O0(granted)
// records the answer of the last permission request.
package com.ss.android.socialbase.appdownloader.io;

import android.content.Context;
import android.os.Build;

public class OooO0OO_2 {
    private static volatile boolean lastGranted;

    public static boolean OooO0OO() {
        Context context = com.ss.android.socialbase.downloader.downloader.lu.es();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static void OooO0O0(boolean granted) {
        lastGranted = granted;
    }
}
