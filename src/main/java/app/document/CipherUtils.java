package app.document;

/**
 * Called where the code decodes its own hidden content (the scanner package's cached ID-photo
 * type list, ZjzTypesActivity). That content is not decoded in this build, so this always refuses.
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    public static byte[] convertBytes(String encoded) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
