/*
 * Immutable pair of an import's file extension and a validity flag.
 */
package app.wechat;

public final class FileImportInfo {
    public final String extension;
    public final boolean valid;

    public FileImportInfo(boolean valid, String extension) {
        this.valid = valid;
        this.extension = extension;
    }
}
