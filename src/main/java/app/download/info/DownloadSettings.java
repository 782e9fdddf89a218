package app.download.info;

/**
 * Where the advertised app can be opened once installed: a deep link (openUrl) and a web page
 * (webUrl). Either may be null.
 */
public class DownloadSettings {
    public String openUrl;
    public String webUrl;

    public DownloadSettings() {
    }

    public DownloadSettings(String openUrl, String webUrl) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
    }
}
