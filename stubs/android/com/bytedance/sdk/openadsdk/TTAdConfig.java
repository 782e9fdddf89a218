// Stand-in for the Pangle SDK's TTAdConfig: the init settings collected by its Builder. Settings
// the app never sets keep their defaults (not paid, no keywords/data, no mediation config).
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public final class TTAdConfig implements AdConfig {
    private String appId;
    private String appName;
    private boolean useMediation;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean debug;
    private int[] directDownloadNetworkType = new int[0];
    private boolean supportMultiProcess;
    private TTCustomController customController;

    private TTAdConfig() {
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public boolean isPaid() {
        // Fixed false in this stub, whose Builder has no paid setter; the SDK's TTAdConfig reports
        // the value given to Builder.paid.
        return false;
    }

    @Override
    public String getKeywords() {
        // Always null in this stub, with no keywords setter; the SDK's config returns what
        // Builder.keywords set.
        return null;
    }

    @Override
    public String getData() {
        // Always null in this stub, with no data setter; the SDK's config returns what
        // Builder.data set.
        return null;
    }

    @Override
    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    @Override
    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType.clone();
    }

    @Override
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    @Override
    public TTCustomController getCustomController() {
        return customController;
    }

    @Override
    public int getPluginUpdateConfig() {
        return 0;
    }

    @Override
    public int getAgeGroup() {
        return 0;
    }

    @Override
    public int getThemeStatus() {
        return 0;
    }

    @Override
    public Object getMediationConfig() {
        // Always null here, since this Builder has no setMediationConfig as the SDK's Builder
        // does.
        return null;
    }

    @Override
    public boolean isUseMediation() {
        return useMediation;
    }

    @Override
    public Map<String, Object> getInitExtra() {
        return null;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            config.directDownloadNetworkType = networkTypes == null ? new int[0] : networkTypes.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
