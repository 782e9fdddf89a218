/*
 * Two int constants: default mode 1 and a version code.
 */
package app.download2;

public final class LandingConstants {
    public static final int DEFAULT_MODE = 1;
    public static final int VERSION_CODE = 108000048;
}
