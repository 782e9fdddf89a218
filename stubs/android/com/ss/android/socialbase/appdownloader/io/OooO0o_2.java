// Stand-in for the Pangle downloader's app-download notification item (obfuscated name kept as
// the app uses it): the notification of one download, by id, url and title.
package com.ss.android.socialbase.appdownloader.io;

import android.content.Context;

public class OooO0o_2 extends com.ss.android.socialbase.downloader.notification.y {
    public OooO0o_2(Context context, int id, String url, String title) {
        super(id, url, title);
    }
}
