// Stand-in for the Pangle downloader's download notification item (obfuscated name kept as the app
// uses it): id, url and title of the notification of one download.
package com.ss.android.socialbase.downloader.notification;

public abstract class y {
    protected final int id;
    protected final String url;
    protected final String title;

    protected y(int id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }
}
