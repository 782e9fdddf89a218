/*
 * Receives the device OAID and asks the server, through PayApiUtils.checkFromAd, whether the
 * install came from an ad. An empty OAID, or an exception while starting the request, marks the
 * splash activity's ad step finished straight away. When the response has code 200 and a data
 * object, adFlag is saved as from_ad_code in shared preferences. A flag of 1 also triggers
 * AdIds.loadAdIds.
 */
package splash;

import android.text.TextUtils;

import app.config.AdIds;
import app.document.HttpClient2;
import app.document.SpUtils;
import app.log.AppLog;
import app.ui.Utils;

import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.ad.LibSplashActivity;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.json.JSONObject;

public final class OaidListener implements OnGetOaidListener {
    public final LibSplashActivity activity;

    public OaidListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            LibSplashActivity.markAdFinished(activity);
            return;
        }
        // The OAID is held globally while the request runs and is reset to an empty string once
        // the response callback ends.
        UUIDUtil.OAID = oaid;
        try {
            PayApiUtils.checkFromAd(activity, oaid, new HttpClient2.ResponseCallback() {
                @Override
                public final void onResponse(String response, Throwable error) {
                    AppLog.logObject("检查是否来自广告成功:" + response);
                    // An empty response or a JSON error skips the preference update but still
                    // reaches markAdFinished below.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json;
                            int value;
                            if ((value = (json = new JSONObject(response)).optInt("code")) == 200) {
                                json = json.optJSONObject("data");
                                if (json != null) {
                                    value = json.optInt("adFlag");
                                    SpUtils.getInstance(OaidListener.this.activity).prefs.edit().putInt("from_ad_code", value).apply();
                                    if (value == 1) {
                                        AdIds.loadAdIds();
                                    }
                                }
                            }
                        } catch (Throwable errorEx) {
                            AppLog.logError(errorEx.getMessage());
                        }
                    }
                    // This runs whatever the response held, so a callback that arrives always
                    // releases the activity from waiting.
                    LibSplashActivity.markAdFinished(OaidListener.this.activity);
                    UUIDUtil.OAID = "";
                }
            });
        } catch (Throwable ex) {
            AppLog.logError(Utils.appendThrowableMessage(ex, new StringBuilder("上报oaid出错：")));
            ex.printStackTrace();
            LibSplashActivity.markAdFinished(activity);
        }
    }
}
