// Stand-in for the Pangle SDK's AdConfig: the init settings as the app's config packer reads them
// (implemented by TTAdConfig).
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface AdConfig {
    String getAppId();

    String getAppName();

    boolean isPaid();

    String getKeywords();

    String getData();

    int getTitleBarTheme();

    boolean isAllowShowNotify();

    boolean isDebug();

    int[] getDirectDownloadNetworkType();

    boolean isSupportMultiProcess();

    TTCustomController getCustomController();

    int getPluginUpdateConfig();

    int getAgeGroup();

    int getThemeStatus();

    Object getMediationConfig();

    boolean isUseMediation();

    Map<String, Object> getInitExtra();
}
