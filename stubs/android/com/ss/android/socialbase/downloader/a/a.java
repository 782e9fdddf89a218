// Stand-in for the Pangle downloader's HTTP response (obfuscated names kept as the app calls
// them): y() is the body stream. The stand-in never reaches a host, so no response exists.
package com.ss.android.socialbase.downloader.a;

import java.io.IOException;
import java.io.InputStream;

public interface a {
    InputStream y() throws IOException;
}
