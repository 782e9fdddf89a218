/*
 * Supplies random byte arrays from one lazily created SecureRandom shared by all callers. The
 * field is volatile so that the double-checked creation in get publishes a fully built instance to
 * other threads.
 */
package app.crypto;

import java.security.SecureRandom;

public final class ImageBytesUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static volatile SecureRandom random;

    /**
     * Returns a new array of the requested length filled with random bytes.
     */
    public static byte[] generateRandomKey(int number) {
        byte[] key = new byte[number];
        get().nextBytes(key);
        return key;
    }

    // Lazily creates the shared SecureRandom (double-checked locking).
    private static SecureRandom get() {
        if (random != null) {
            return random;
        }
        synchronized (ImageBytesUtils.class) {
            if (random == null) {
                random = new SecureRandom();
            }
        }
        return random;
    }
}
