package app.download2;

/** Switches of the check that watches an install made through an app market. */
public final class MarketInstallChecker {
    /** Logs the registration of the install broadcast listener when true. */
    public static boolean DEBUG = false;

    private MarketInstallChecker() {
    }
}
