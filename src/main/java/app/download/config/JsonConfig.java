package app.download.config;

import org.json.JSONObject;

/** Extra JSON the host adds to download events. */
public interface JsonConfig {
    JSONObject getJson();
}
