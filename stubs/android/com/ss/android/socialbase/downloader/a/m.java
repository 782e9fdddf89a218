// Stand-in for the Pangle downloader's response-header callback (obfuscated names kept as the app
// implements them): y(headers) receives the headers of a HEAD request.
package com.ss.android.socialbase.downloader.a;

import java.util.Map;

public interface m {
    void y(Map<String, String> headers);
}
