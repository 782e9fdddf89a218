package app.wechat;

/**
 * A value holder whose fields are fixed at construction.
 */
public final class FileImportInfo {
    public final String extension;
    public final boolean valid;

    public FileImportInfo(boolean z, String str) {
        this.valid = z;
        this.extension = str;
    }
}
