// Stand-in for the Pangle downloader's notification-backed download listener (obfuscated names
// kept as the app uses them): a download listener whose subclass supplies the notification item.
package com.ss.android.socialbase.downloader.p;

public abstract class io_2 extends y {
    public abstract com.ss.android.socialbase.downloader.notification.y y();
}
