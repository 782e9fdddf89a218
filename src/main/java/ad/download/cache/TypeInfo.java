/*
 * Immutable holder of a type with an optional code and message; the one-argument constructor sets
 * code 0 and message null.
 */
package ad.download.cache;

public final class TypeInfo {
    public final int code;
    public final String message;
    public final int type;

    public TypeInfo(int type) {
        this(type, 0, null);
    }

    public int getType() {
        return this.type;
    }

    public TypeInfo(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
