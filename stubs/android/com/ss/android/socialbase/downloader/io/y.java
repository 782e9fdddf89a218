// Stand-in for the Pangle downloader's download error (obfuscated name kept as the app uses it).
package com.ss.android.socialbase.downloader.io;

public class y extends Exception {
}
