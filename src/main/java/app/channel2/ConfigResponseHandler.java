/*
 * Receives the raw configuration response, parses it as one JSON object and spreads its sections
 * into AppConfig before passing the body on to the wrapped callback. The "ocr" section goes
 * through applyConfig first. Then come prices from "zjz", an ad section chosen by package name and
 * channel, and the "vipTypes2" offers. AppConfig.channel must be set beforehand, since applyConfig
 * and the ad-section choice compare against it. When the wrapped callback is non-null, it hears
 * about success, an empty body and a parse failure alike.
 */
package app.channel2;

import app.ui.Utils;

import app.document.HttpClient2;

import android.text.TextUtils;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.PubBaseApplication;

import app.log.AppLog.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigResponseHandler implements HttpClient2.ResponseCallback {
    /**
     * May be null; every use below checks it.
     */
    public final HttpClient2.ResponseCallback delegate;

    public ConfigResponseHandler(LibSplashActivity.ConfigCallback callback) {
        this.delegate = callback;
    }

    @Override // app.document.HttpClient2.ResponseCallback
    public final void onResponse(String response, Throwable error) {
        // A transport error is only logged here, and a body that arrived anyway is still parsed.
        // On an empty body, the delegate gets null and a new exception instead of error.
        if (error != null) {
            Logger.logError(Utils.appendThrowableMessage(error, new StringBuilder("获取配置失败: ")));
            error.printStackTrace();
        }
        if (TextUtils.isEmpty(response)) {
            Logger.logError("获取配置响应为空");
            if (this.delegate != null) {
                this.delegate.onResponse(null, new Exception("Empty response"));
                return;
            }
            return;
        }
        Logger.logObject("配置文件获取成功");
        try {
            // A body that is not a JSON object throws here. The catch then passes that exception,
            // not the original error, to the delegate together with the raw body.
            JSONObject config = new JSONObject(response);
            AppConfig.applyConfig(config.optJSONObject("ocr"));
            JSONObject idPhotoConfig = config.optJSONObject("zjz");
            if (idPhotoConfig != null) {
                String idPhotoPriceOne = idPhotoConfig.optString("price_one");
                String idPhotoPriceCode = idPhotoConfig.optString("price_code");
                // Only non-empty prices replace the current ones, so a missing key keeps the
                // previous value.
                if (!TextUtils.isEmpty(idPhotoPriceOne)) {
                    AppConfig.priceOne = idPhotoPriceOne;
                }
                if (!TextUtils.isEmpty(idPhotoPriceCode)) {
                    AppConfig.priceCode = idPhotoPriceCode;
                }
            }
            boolean isRongyaoChannel = "com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName()) && "rongyao".equals(AppConfig.channel);
            if (isRongyaoChannel) {
                AppConfig.applyAdConfig(config.optJSONObject("tt_ad_hw"));
            } else {
                AppConfig.applyAdConfig(config.optJSONObject("tt_ad"));
            }
            JSONArray vipTypesArray = config.optJSONArray("vipTypes2");
            if (vipTypesArray == null) {
                Logger.logError("vipTypes2 数组为空");
                vipTypesArray = config.optJSONArray("vipTypes2");
            }
            // A missing array leaves AppConfig.vipTypes unchanged.
            AppConfig.parseVipTypes(vipTypesArray);
            if (this.delegate != null) {
                // Any original transport error is forwarded along with the successfully parsed
                // body.
                this.delegate.onResponse(response, error);
            }
        } catch (Throwable e) {
            Logger.logError(Utils.appendThrowableMessage(e, new StringBuilder("解析配置数据异常: ")));
            e.printStackTrace();
            if (this.delegate != null) {
                this.delegate.onResponse(response, e);
            }
        }
    }
}
