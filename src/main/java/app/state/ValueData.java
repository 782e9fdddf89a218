/*
 * Holds a string value and a code, with an expiry set at construction to one day ahead. toString
 * prints the same format for every kind.
 */
package app.state;

public final class ValueData {
    public final int kind;
    public String value;
    public int code;
    public long expiresAt;

    public ValueData(int kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.value = null;
                this.code = 0;
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this product fits in an int, so it
                // does not overflow before being added to the long time.
                this.expiresAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                break;
            default:
                this.value = null;
                this.code = 0;
                this.expiresAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000; // 设置过期时间
        }
    }

    @Override
    public String toString() {
        switch(kind) {
            case 0:
                // The expired label shows the raw epoch-millisecond deadline, not whether that
                // deadline has passed.
                return "ValueData{" +
                        "value='" + value + '\'' +
                        ", code=" + code +
                        ", expired=" + expiresAt +
                        '}';
            default:
                return "ValueData{" +
                        "value='" + value + '\'' +
                        ", code=" + code +
                        ", expired=" + expiresAt +
                        '}';
        }
    }
}
