package app.document;

/**
 * File helpers for page images and their document lists, as the recycle bin, the cloud sync and
 * the task threads use them. The folders (document, image, recycle bin) are those of FileUtils.
 */
public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /** The page key of a path: the file name without its variant suffix. */
    public static String getFileKey(String path) {
        return FileUtils.getFileKey(path);
    }

    /** The last path segment, "" for null. */
    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    /** A document list in the document folder. */
    public static String getDocPath(String name) {
        return FileUtils.getDocPath(name);
    }

    /** A page image in the image folder. */
    public static String getFilePath(String name) {
        return FileUtils.getFilePath(name);
    }

    /** A page image or list that was moved to the recycle bin. */
    public static String getRecycleFilePath(String name) {
        return FileUtils.getRecyclePath(name);
    }

    /**
     * Copies a document list file (for example out of the recycle bin back to its live path);
     * the source stays where it is.
     */
    public static void copyDocFile(String from, String to) {
        FileUtils.copyFile(from, to);
    }

    public static void copyFile(String from, String to) {
        FileUtils.copyFile(from, to);
    }

    /** The file as UTF-8 text, "" when it cannot be read. */
    public static String readFile(String path) {
        return FileUtils.readFile(path);
    }

    public static void renameFile(String from, String to) {
        FileUtils.renameFile(from, to);
    }

    /** Overwrites the file with the text (UTF-8), creating its folder. */
    public static void saveStringToFile(String path, String content) {
        FileUtils.writeFile(path, content);
    }
}
