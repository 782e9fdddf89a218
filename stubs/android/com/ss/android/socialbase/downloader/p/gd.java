// Stand-in for a Pangle downloader listener type (obfuscated name kept as the app uses it); the
// app only stores values of this type, so it declares nothing.
package com.ss.android.socialbase.downloader.p;

public interface gd {
}
