package app.document;

import android.util.Base64;

/**
 * Bytes carried as text in service answers (for example the translated picture of a photo
 * translation, "pasteImg").
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * Decodes Base64 text, with or without line breaks or a "data:...;base64," prefix. Text that is
     * not Base64 gives an empty array.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma > 0) {
            text = text.substring(comma + 1);
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
