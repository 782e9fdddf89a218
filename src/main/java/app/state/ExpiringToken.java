/*
 * Holds a named token with a kind, a tag and an expiry time in epoch milliseconds.
 */
package app.state;

public final class ExpiringToken {
    public final int kind;
    public final String name;
    public String tag;
    public long expiresAt;

    public ExpiringToken(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    /**
     * Both branches give the same result: the token is valid only while expiresAt is strictly
     * later than now, so the default of 0 is never valid.
     */
    public boolean isValid() {
        switch(kind) {
            case 0:
                return expiresAt > System.currentTimeMillis();
            default:
                return expiresAt > System.currentTimeMillis();
        }
    }
}
