package util2;

/**
 * Global switches of the app update. enabled: a downloaded update is installed silently, which
 * only a system or rooted install can do; off, the system installer is opened for the user.
 */
public final class UpdateFlags {
    public static boolean enabled = false;

    private UpdateFlags() {
    }
}
