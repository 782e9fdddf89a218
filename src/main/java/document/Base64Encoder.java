package document;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks), as the image and AI
 * endpoints take it. Decoding is in Base64Decoder.
 */
public final class Base64Encoder {

    /** The padding character that fills the last group of four. */
    public static final char PADDING = '=';

    private Base64Encoder() {
    }

    /** The bytes as one Base64 line; null or empty input gives "". */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
