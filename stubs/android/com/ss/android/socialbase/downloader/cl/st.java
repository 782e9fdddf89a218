// Stand-in for the Pangle downloader's enqueue mode (obfuscated name kept as the app uses it).
package com.ss.android.socialbase.downloader.cl;

public enum st {
    ENQUEUE_NONE
}
