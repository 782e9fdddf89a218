// Stand-in for the Pangle downloader's base download listener (obfuscated names kept as the app
// overrides them): one no-op callback per download state (the app maps them to statuses 2, -4,
// -3, 4, -2, 11, 1 and -1). The stand-in downloader never starts a download, so none is called.
package com.ss.android.socialbase.downloader.p;

import com.ss.android.socialbase.downloader.st.lu;

public abstract class y {
    public void y(lu info) {
    }

    public void cl(lu info) {
    }

    public void lu(lu info) {
    }

    public void st(lu info) {
    }

    public void p(lu info) {
    }

    public void io(lu info) {
    }

    public void h(lu info) {
    }

    public void y(lu info, com.ss.android.socialbase.downloader.io.y error) {
    }
}
