package ad.download.cache;

public final class TypeInfo {
    public final int code;
    public final String message;
    public final int type;

    /**
     * Type-only form: code defaults to 0 and message to null.
     */
    public TypeInfo(int i) {
        this(i, 0, null);
    }

    public int getType() {
        return this.type;
    }

    public TypeInfo(int i, int i2, String str) {
        this.type = i;
        this.code = i2;
        this.message = str;
    }
}
