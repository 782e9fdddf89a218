package kotlin.reflect;

/**
 * The app's interstitial ad limits (the app's own class, kept under the name its callers use).
 * AppConfig.applyAdConfig overrides them from the remote config's ad section.
 */
public class o0OoOo0_2 {
    /**
     * How many times an interstitial may be requested on the image screens (AD_COUNT_CHA_IMAGE_ONE,
     * AD_COUNT_CHA_IMAGE_FINISH).
     */
    public static int OooO0o = 3;
    /**
     * Clicks between two interstitials on the image screens (AD_SPACE_CHA_IMAGE_ONE,
     * AD_SPACE_CHA_IMAGE_FINISH).
     */
    public static int OooO0oO = 2;
    /**
     * How many times an interstitial may be requested on the text result screen
     * (AD_COUNT_CHA_TEXT_RESULT).
     */
    public static int OooO0oo = 3;
}
