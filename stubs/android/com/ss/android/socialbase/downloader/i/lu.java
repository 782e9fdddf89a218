// Stand-in for the Pangle downloader's event monitor (obfuscated names kept as the app implements
// them): download events by download id, and download errors.
package com.ss.android.socialbase.downloader.i;

import org.json.JSONObject;

public interface lu {
    void cl(int downloadId, String event, JSONObject params);

    void y(int downloadId, String event, JSONObject params);

    void y(com.ss.android.socialbase.downloader.st.lu info, com.ss.android.socialbase.downloader.io.y error, int type);
}
