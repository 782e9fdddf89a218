/*
 * Holds one shared retry counter, reached through Holder, and a static helper that reports a
 * market failure code as an analytics event.
 */
package app.obrafen.download;

import com.bytedance.sdk.component.utils.jv;

import java.util.concurrent.atomic.AtomicInteger;

import ad.download.cache.DownloadModelWrapper;

import app.analytics.Analytics;

import org.json.JSONObject;

public final class ObraFenHelper {
    public final AtomicInteger failCount = new AtomicInteger(0);

    public static void reportMarketError(int code, DownloadModelWrapper wrapper) {
        JSONObject params = new JSONObject();
        try {
            // If putOpt throws, the error goes to jv.y and the event is still sent without the
            // code.
            params.putOpt("download_miui_market_fail_code", Integer.valueOf(code));
        } catch (Exception e) {
            jv.y(e);
        }
        Analytics.reportEventJson("get_miui_market_compliance_error", params, wrapper);
    }

    public static final class Holder {
        public static final ObraFenHelper INSTANCE = new ObraFenHelper();
    }
}
