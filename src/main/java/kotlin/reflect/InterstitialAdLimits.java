package kotlin.reflect;

/**
 * The app's interstitial ad limits.
 * AppConfig.applyAdConfig overrides them from the remote config's ad section.
 */
public class InterstitialAdLimits {
    /**
     * How many times an interstitial may be requested on the image screens (AD_COUNT_CHA_IMAGE_ONE,
     * AD_COUNT_CHA_IMAGE_FINISH).
     */
    public static int maxImageInterstitials = 3;
    /**
     * Clicks between two interstitials on the image screens (AD_SPACE_CHA_IMAGE_ONE,
     * AD_SPACE_CHA_IMAGE_FINISH).
     */
    public static int imageInterstitialSpacing = 2;
    /**
     * How many times an interstitial may be requested on the text result screen
     * (AD_COUNT_CHA_TEXT_RESULT).
     */
    public static int maxTextResultInterstitials = 3;
}
