package app.download.info;

/** Identity of the host app as the download flow reports it. */
public class SdkConfig {
    public String appId;
    public String appName;
    public String channel;
    public String versionName;
    public int versionCode;
}
