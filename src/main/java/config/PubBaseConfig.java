package config;

import app.channel2.AppConfig;

/**
 * Settings of the pay and login library. The shared values (WeChat app id in extraText,
 * forceLogin, vipPageType, the package checks and parseVipTypes) are the app's AppConfig ones,
 * inherited so that both names always read the same remote-config values.
 */
public class PubBaseConfig extends AppConfig {
    /**
     * True after the carrier one-click login pre-verify succeeded; login() then offers one-click
     * login instead of the phone-number screen.
     */
    public static boolean mobPreVerifySuccess = false;
}
