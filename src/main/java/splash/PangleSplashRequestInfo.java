/*
 * Splash mediation request for the "pangle" network; AdSdkInitCallback builds it from the banner
 * ad id and the app id.
 */
package splash;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

public final class PangleSplashRequestInfo extends MediationSplashRequestInfo {
    public PangleSplashRequestInfo(String codeId, String appId) {
        super("pangle", codeId, appId, "");
    }

}
