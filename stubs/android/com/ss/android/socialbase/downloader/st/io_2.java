// Stand-in for the Pangle downloader's HTTP header entry (obfuscated name kept as the app uses it);
// the app only declares lists of it, so it declares nothing.
package com.ss.android.socialbase.downloader.st;

public final class io_2 {
    private io_2() {
    }
}
