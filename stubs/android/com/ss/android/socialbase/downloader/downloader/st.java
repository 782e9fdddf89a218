// Stand-in for the Pangle downloader's download manager (obfuscated names kept as the app calls
// them). The stand-in starts no downloads: it holds no download records, so lookups answer null
// and resume/restart requests find nothing to act on. Listeners and MIME types handed to it are
// kept.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.st.lu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class st {
    private static volatile st instance;

    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final List<String> mimeTypes = new CopyOnWriteArrayList<>();

    private st() {
    }

    public static st cl(Context context) {
        if (instance == null) {
            synchronized (st.class) {
                if (instance == null) {
                    instance = new st();
                }
            }
        }
        return instance;
    }

    /** The download with this id; none exists. */
    public lu i(int downloadId) {
        return null;
    }

    /** The download of this package and url; none exists. */
    public lu cl(String packageName, String url) {
        return null;
    }

    /** The retry-schedule monitor; the stand-in schedules no retries, so there is none. */
    public b cl() {
        return null;
    }

    /** Resumes the download with this id; there is none. */
    public void y(int downloadId) {
    }

    /** Restarts the download with this id; there is none. */
    public void lu(int downloadId) {
    }

    public void y(List<String> types) {
        if (types != null) {
            mimeTypes.addAll(types);
        }
    }

    public void y(Object listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
