package fileutils;

import java.io.File;

/** Sizes of files and folders on disk. */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** Bytes of the file, or of everything below the folder; 0 for null or a missing path. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getSize(child);
            }
        }
        return total;
    }
}
