// Stand-in for the Pangle downloader's MIME type setting (obfuscated names kept as the app calls
// them): y(mimeType) sets the MIME type of downloaded packages.
package com.ss.android.socialbase.downloader.cl;

public class io_2 {
    private static volatile String mimeType;

    public static void y(String type) {
        mimeType = type;
    }
}
