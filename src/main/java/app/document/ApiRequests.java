/*
 * Builds request bodies for the scan server and hands them to HttpClient2, which reports each
 * result through the caller's ResponseCallback. Most requests carry the login token from
 * UserResultData, either passed in or read at call time, while the UUID login and event report
 * post without one. Addresses come from ApiUrls, except login, which uses PubApi. fetchMemberInfo
 * routes its own failures into the callback as a null response with the error, and reportEvent
 * catches whatever it throws and makes no callback then. parseBaseStatus turns a response string
 * into a BaseApiStatusBean with Gson.
 */
package app.document;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.channel2.AppConfig;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

import com.google.gson.Gson;
import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import app.ui.AdEventDispatcher;
import app.ui.ExportConvertCallback;
import app.ui.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Manages HttpHelper calls for the scan API. */
public final class ApiRequests {

    // ========== Base64 text → DOCX ==========

    public static void convertTextToDocx(BaseActivity activity, String text,
                                          HttpClient2.ResponseCallback callback) throws JSONException {
        // The token is read at call time, and a JSONException from put reaches the caller instead
        // of the callback.
        JSONObject body = new JSONObject();
        body.put("text", text);
        String token = UserResultData.getToken();
        HttpClient2.postJsonWithToken(activity, ApiUrls.base64TextToDocxUrl, body.toString(), token, callback);
    }

    /**
     * 解析状态 JSON
     */
    public static BaseApiStatusBean parseBaseStatus(String responseStr) {
        // A fresh Gson is made per call; malformed JSON makes Gson throw, and a null string gives
        // null.
        return new Gson().fromJson(responseStr, BaseApiStatusBean.class);
    }

    /**
     * 用 UUID 登录
     */
    public static void loginByUuid(Activity activity, String uuid, HttpClient2.ResponseCallback callback) throws JSONException {
        // The uuid is logged before any request is built.
        AppLog.logObject("登录uuid： " + uuid);

        JSONObject body = new JSONObject();
        body.put("code", uuid);
        // The channel from AppConfig travels in the same body as the uuid under "code".
        body.put("channel", AppConfig.channel); // 渠道号

        HttpClient2.postJson(activity, PubApi.API_LOGIN_UUID, body.toString(), callback);

        // The logged text is the exact body string that was sent.
        AdEventDispatcher.logInfo(new StringBuilder("json:").append(body.toString()).append(", /n"), PubApi.API_LOGIN_UUID);

    }

    public static void fetchMemberInfo(
            Activity activity,
            String token,
            HttpClient2.ResponseCallback callback) {
        try {
            // A null or empty token sends nothing and calls back with (null, null), so callers
            // must read that pair as "no member info".
            if (TextUtils.isEmpty(token)) {
                callback.onResponse(null, null);
                return;
            }
            JSONObject body = new JSONObject();
            // The installed version name goes in the body under "version".
            body.put("version", AppInfo.getVersionName(activity));
            HttpClient2.postJsonWithToken(activity, ApiUrls.memberInfoUrl, body.toString(), token, callback);
        } catch (Throwable t) {
            // Any failure while building or sending arrives as (null, t), so the callback always
            // runs once.
            callback.onResponse(null, t);
        }
    }

    /**
     * 上报事件
     */
    public static void reportEvent(Activity activity, String event, HttpClient2.ResponseCallback callback) {
        // Set before the try block, so PayApiUtils.event holds this event even if the report never
        // goes out.
        PayApiUtils.event = event;
        try {
            JSONObject jo = new JSONObject();
            jo.put("uniqueId", UUIDUtil.getUUID(PubBaseApplication.instance));
            jo.put("memberId", UserResultData.getUserId());
            jo.put("event", event);
            // Both the raw event and its label from TrackEventLabels are sent.
            jo.put("eventDesc", TrackEventLabels.getEventLabel(event));

            PackageManager pm = activity.getPackageManager();
            String pkgName = activity.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = packageInfo.versionName;
            jo.put("appVersion", version);
            String ja = jo.toString();
            // Posted without a token; the member id and device UUID in the body identify the
            // sender.
            HttpClient2.postJson(activity, ApiUrls.reportEventUrl, ja, callback);
        } catch (Throwable t) {
        }

    }

    /**
     * 添加 AI 对话记录
     */
    public static void addChatScene(
            Activity activity,
            String chatName,
            int sceneId,
            HttpClient2.ResponseCallback callback) {
        String url = ApiUrls.chatAddUrl;

        // The map from Utils.singletonMap is extended with sceneId, so Gson writes both fields,
        // with sceneId as a number.
        HashMap<String, Object> map = Utils.singletonMap(
                "chatName", chatName
        );
        map.put("sceneId", sceneId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        String token = UserResultData.getToken();

        HttpClient2.postJsonWithToken(activity, url, json, token, callback);
    }


    public static void queryConvertStatus(
            ExportListActivity activity,
            String fileNo,
            ExportConvertCallback callback) {
        // convertStatusUrl ends with an open fileNo parameter, so fileNo "A1" becomes that
        // parameter's value.
        String url = ApiUrls.convertStatusUrl + fileNo;

        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        // The flag is sent as the string "1" next to the token.
        params.put("isforceIdentify", "1");

        HttpClient2.getWithParams(activity, url, params, callback);
    }
}
