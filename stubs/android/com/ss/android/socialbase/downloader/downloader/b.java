// Stand-in for the Pangle downloader's retry-schedule monitor (obfuscated names kept as the app
// calls them): y(info, state, source) reports a scheduling step of a download.
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.st.lu;

public interface b {
    void y(lu info, int state, int source);
}
