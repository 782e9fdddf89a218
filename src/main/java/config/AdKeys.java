package config;

/** Names under which the ad settings are kept in the remote config and preferences. */
public final class AdKeys {
    /** Key of the splash ad id. */
    public static String splashKey = "splash_ad_id";

    private AdKeys() {
    }
}
