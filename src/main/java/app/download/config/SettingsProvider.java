package app.download.config;

import org.json.JSONObject;

/** Supplies the settings for one download (by its id), overriding the global ones. */
public interface SettingsProvider {
    JSONObject getSettings(long downloadId);
}
