// Stand-in for the Pangle downloader's component registry (obfuscated names kept as the app calls
// them): es() is the application context set by y(context), m() the executor for background work,
// gh() the event monitor set by y(monitor). y(listener) keeps other listeners (e.g. network
// changes). The network request y(...) never reaches a host and answers no response (null).
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class lu {
    private static volatile Context appContext;
    private static volatile com.ss.android.socialbase.downloader.i.lu monitor;
    private static final List<Object> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile ExecutorService executor;

    public static void y(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context es() {
        return appContext;
    }

    public static void y(com.ss.android.socialbase.downloader.i.lu eventMonitor) {
        monitor = eventMonitor;
    }

    public static com.ss.android.socialbase.downloader.i.lu gh() {
        return monitor;
    }

    public static void y(Object listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static ExecutorService m() {
        if (executor == null) {
            synchronized (lu.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool(new com.ss.android.socialbase.downloader.gd.y("TTDownloader"));
                }
            }
        }
        return executor;
    }

    /** Network access is not part of the stand-in: there is never a response. */
    public static a y(boolean followRedirects, int maxBytes, String url, List<?> headers) {
        return null;
    }
}
