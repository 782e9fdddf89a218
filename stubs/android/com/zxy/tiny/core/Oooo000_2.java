// Stand-in for the Tiny image compression library (com.zxy.tiny): file sizes and gallery refresh.
package com.zxy.tiny.core;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** File size helpers and the media-scan of written files. */
public final class Oooo000_2 {
    private Oooo000_2() {
    }

    /** Size in bytes of the file at path; 0 when it does not exist. */
    public static long OooO0O0(String path) {
        if (path == null || path.trim().isEmpty()) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** A size for people: "512B", "12.34KB", "1.50MB", "2.00GB". */
    public static String OooO00o(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    /** Asks the media scanner to index the given paths, so the gallery shows them. */
    public static void update(Context context, ArrayList paths) {
        if (context == null || paths == null || paths.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (Object p : paths) {
            if (p != null) {
                list.add(p.toString());
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), list.toArray(new String[0]), null, null);
    }
}
