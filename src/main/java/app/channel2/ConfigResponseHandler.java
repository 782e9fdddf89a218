package app.channel2;

import app.ui.Utils;

import app.document.HttpClient2;

import android.text.TextUtils;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.PubBaseApplication;

import app.log.AppLog.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the remote config into AppConfig, then passes the response on to the delegate.
 */
public final class ConfigResponseHandler implements HttpClient2.ResponseCallback {
    public final HttpClient2.ResponseCallback delegate;

    public ConfigResponseHandler(LibSplashActivity.ConfigCallback callback) {
        this.delegate = callback;
    }

    @Override // app.document.HttpClient2.ResponseCallback
    public final void onResponse(String str, Throwable th) {
        // A transport error is only logged here, and a body that arrived anyway is still parsed.
        // On an empty body, the delegate gets null and a new exception instead of th.
        if (th != null) {
            Logger.logError(Utils.appendThrowableMessage(th, new StringBuilder("获取配置失败: ")));
            th.printStackTrace();
        }
        if (TextUtils.isEmpty(str)) {
            Logger.logError("获取配置响应为空");
            HttpClient2.ResponseCallback responseCallback = this.delegate;
            if (responseCallback != null) {
                responseCallback.onResponse(null, new Exception("Empty response"));
                return;
            }
            return;
        }
        Logger.logObject("配置文件获取成功");
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing "ocr" section passes null, which leaves the AppConfig fields unchanged.
            AppConfig.applyConfig(jSONObject.optJSONObject("ocr"));
            JSONObject optJSONObject = jSONObject.optJSONObject("zjz");
            if (optJSONObject != null) {
                String optString = optJSONObject.optString("price_one");
                String optString2 = optJSONObject.optString("price_code");
                // An empty price keeps the previous priceOne and priceCode.
                if (!TextUtils.isEmpty(optString)) {
                    AppConfig.priceOne = optString;
                }
                if (!TextUtils.isEmpty(optString2)) {
                    AppConfig.priceCode = optString2;
                }
            }
            // Only this package together with channel "rongyao" reads "tt_ad_hw", and all others
            // read "tt_ad". Because equals is called on the constants, a null channel just yields
            // false.
            boolean isRongyaoChannel = "com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName()) && "rongyao".equals(AppConfig.channel);
            if (isRongyaoChannel) {
                AppConfig.applyAdConfig(jSONObject.optJSONObject("tt_ad_hw"));
            } else {
                AppConfig.applyAdConfig(jSONObject.optJSONObject("tt_ad"));
            }
            JSONArray optJSONArray = jSONObject.optJSONArray("vipTypes2");
            if (optJSONArray == null) {
                Logger.logError("vipTypes2 数组为空");
                optJSONArray = jSONObject.optJSONArray("vipTypes2");
            }
            AppConfig.parseVipTypes(optJSONArray);
            HttpClient2.ResponseCallback responseCallback2 = this.delegate;
            if (responseCallback2 != null) {
                responseCallback2.onResponse(str, th);
            }
        } catch (Throwable th2) {
            Logger.logError(Utils.appendThrowableMessage(th2, new StringBuilder("解析配置数据异常: ")));
            th2.printStackTrace();
            HttpClient2.ResponseCallback responseCallback3 = this.delegate;
            if (responseCallback3 != null) {
                responseCallback3.onResponse(str, th2);
            }
        }
    }
}
