package app.obrafen.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the market compliance request: code 0 means success, url is the market page or apk
 * url to continue with (top level or inside "data").
 */
public final class MarketResponse {
    public int code = -1;
    public String url;
    public String message;

    public static MarketResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        MarketResponse response = new MarketResponse();
        response.code = json.optInt("code", json.optInt("status", -1));
        response.message = json.optString("message", json.optString("msg", null));
        response.url = json.optString("url", null);
        JSONObject data = json.optJSONObject("data");
        if ((response.url == null || response.url.isEmpty()) && data != null) {
            response.url = data.optString("url", null);
        }
        return response;
    }
}
