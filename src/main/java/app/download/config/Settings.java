package app.download.config;

import org.json.JSONObject;

/** Remote settings of the download flow (keys such as "filter_download_url_key"). */
public interface Settings {
    JSONObject getJson();
}
