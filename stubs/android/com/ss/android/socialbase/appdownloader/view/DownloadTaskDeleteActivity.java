// Stand-in for the Pangle downloader's "delete this download?" screen (obfuscated names kept as
// the app's dialog listeners call them). The stand-in downloader keeps no downloads, so there is
// never one to delete: the screen closes at once and OooO00o(...) has nothing to remove.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.socialbase.downloader.st.lu;

public class DownloadTaskDeleteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** Deletes the given download shown at position; no download exists in the stand-in. */
    public static void OooO00o(DownloadTaskDeleteActivity activity, lu task, int position) {
    }
}
