package document;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes standard Base64 text (the counterpart of Base64Encoder). Surrounding whitespace is
 * ignored. Text that is not valid Base64 is returned as its own UTF-8 bytes, so a caller that
 * turns the result back into a string keeps the original data.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        String trimmed = text.trim();
        try {
            return Base64.decode(trimmed, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }
}
