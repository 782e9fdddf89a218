// Stand-in for the Pangle downloader's logger (obfuscated names kept as the app calls them):
// lu() logs at debug level, p() at error level.
package com.ss.android.socialbase.downloader.h;

import android.util.Log;

public class y {
    public static void lu(String tag, String message) {
        Log.d(tag, message);
    }

    public static void p(String tag, String message) {
        Log.e(tag, message);
    }
}
