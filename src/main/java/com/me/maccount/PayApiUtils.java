/*
 * Wraps the app's account, login, payment and device-binding server calls: each public method
 * builds a small JSON body or URL from its arguments and hands it to HttpClient2, which delivers
 * the server's reply or error through the supplied ResponseCallback. Calls tied to a session go
 * through the WithToken variants, while login-style calls send AppConfig.channel with the
 * credential. Several methods catch any Throwable raised while building the request and report it
 * as onResponse(null, e); those declared to throw JSONException leave that to the caller. The
 * static event field is shared state read when creating createOrderWx orders, and bindOAID also
 * reads the installed APK's signing block to attach an extra identifier.
 */
package com.me.maccount;

import app.document.AppInfo;
import app.document.HttpClient2;
import app.document.LoggingCallback;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.appwalle.SignatureNotFoundException;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.Logger;

import app.channel2.AppConfig;

import signing.ApkSignatureReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApiUtils {

    /**
     * Shared mutable value copied into every createOrderWx body; it starts empty, and because it
     * is public and static, whatever was last assigned is sent with all later orders.
     */
    public static String event = "";

    /**
     * 支付宝签约
     */
    public static void aliRoundSign(String product_code, String token, HttpClient2.ResponseCallback callback) {
        // The same product code goes out twice, under code and aliSignProductCode; any failure
        // while building or posting reaches the callback once as onResponse(null, e) instead of
        // being thrown.
        try {
            JSONObject body = new JSONObject();
            body.put("code", product_code);
            body.put("aliSignProductCode", product_code);
            String parmas = body.toString();
            Logger.logObject("sli parmas:" + body);
            HttpClient2.postJsonWithToken(null, PubApi.API_PAY_ALI_ROUND_SIGN, parmas, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }


    /**
     * 微信支付
     */
    public static void createOrderWx(String code, String token, HttpClient2.ResponseCallback callback) {
        Logger.logObject("code:" + code);
        try {
            JSONObject body = new JSONObject();
            body.put("code", code);
            // Reads event at call time, so an assignment must come before this call to take
            // effect; org.json's put with a null value removes the key rather than sending null.
            body.put("event", event);
            String parmas = body.toString();
            HttpClient2.postJsonWithToken(null, PubApi.API_PAY_WX, parmas, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 支付宝支付
     */
    public static void createOrderAli(String code, String token, HttpClient2.ResponseCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("code", code);
            String parmas = body.toString();
            // Unlike the round variants, only code is posted, with no sign product code.
            HttpClient2.postJsonWithToken(null, PubApi.API_PAY_ALI, parmas, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 支付宝签约并扣款支付
     */
    public static void createOrderAliRound(String code, boolean openTrial, String token, HttpClient2.ResponseCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("code", code);
            body.put("aliSignProductCode", code);
            // openTrial is written as a JSON boolean, not a string.
            body.put("openTrial", openTrial);
            Logger.logObject("openTrail:" + openTrial);
            String parmas = body.toString();
            HttpClient2.postJsonWithToken(null, PubApi.API_PAY_ALI_ROUND, parmas, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 獲取会员类型
     */
    public static void getVipTypes(HttpClient2.ResponseCallback callback) {
        // No token and no body: a plain asynchronous GET whose reply goes straight to callback.
        HttpClient2.getAsync(PubApi.API_PAY_INFO, callback);
    }

    /**
     * 登录
     */
    public static void login(Activity activity, HttpClient2.ResponseCallback callback) throws JSONException {
        // Picks one credential from the cached user in fixed priority: phone, then openId with
        // unionId, then uuid, so a user with both phone and openId logs in by phone. With no
        // cached user or all three fields empty, no request is made and callback is never invoked.
        UserModel userModel = UserResultData.getUserFromCache(activity);
        if (null != userModel) {
            if (!TextUtils.isEmpty(userModel.phone)) {
                loginByPhone(activity, userModel.phone, callback);
            } else if (!TextUtils.isEmpty(userModel.openId)) {
                loginByWX(activity, userModel.openId, userModel.unionId, callback);
            } else if (!TextUtils.isEmpty(userModel.uuid)) {
                loginByUUID(activity, userModel.uuid, callback);
            }
        }
    }

    /**
     * 用户登录-手机号
     */
    public static void loginByPhone(Activity activity, String phone, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("登录phone: " + phone);
        JSONObject openInfo = new JSONObject();
        openInfo.put("code", phone);
        openInfo.put("channel", AppConfig.channel);
        String jsonStr = openInfo.toString();
        HttpClient2.postJson(activity, PubApi.API_LOGIN_PHONE, jsonStr, callback);
    }
    /**
     * 用户登录-手机号 验证码验证
     */
    public static void loginByVerifyPhone(Activity activity, String phone, String verifyCode, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("登录phone: " + phone);
        JSONObject openInfo = new JSONObject();
        openInfo.put("code", phone);
        openInfo.put("verifyCode", verifyCode);
        openInfo.put("channel", AppConfig.channel);
        String jsonStr = openInfo.toString();
        // Same body as loginByPhone plus verifyCode, posted to a separate verification endpoint.
        HttpClient2.postJson(activity, PubApi.API_LOGIN_VERIFY_PHONE, jsonStr, callback);
    }

    /**
     * 用户登录-UUID
     */
    public static void loginByUUID(Activity activity, String uuid, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("登录uuid： "+uuid+", url:"+PubApi.API_LOGIN_UUID);

        JSONObject openInfo = new JSONObject();
        openInfo.put("code", uuid);
        openInfo.put("channel", AppConfig.channel);
        String jsonStr = openInfo.toString();
        HttpClient2.postJson(activity, PubApi.API_LOGIN_UUID, jsonStr, callback);
    }

    /**
     * 用户登录-微信
     */
    public static void loginByWX(Activity activity, String openId, String unionId, HttpClient2.ResponseCallback callback) throws JSONException {
        JSONObject openInfo = new JSONObject();
        openInfo.put("code", openId);
        // A null unionId makes org.json omit that key.
        openInfo.put("unionId", unionId);
        openInfo.put("channel", AppConfig.channel);
        Logger.logObject("loginByWX: " + openInfo+"， URL："+PubApi.API_LOGIN_WX);
        String jsonStr = openInfo.toString();
        HttpClient2.postJson(activity, PubApi.API_LOGIN_WX, jsonStr, callback);
    }

    /**
     * 一键登录
     */
    public static void loginOneClick(Activity activity, String packageName, String token, String opToken, String operator, HttpClient2.ResponseCallback callback) throws JSONException {
        JSONObject openInfo = new JSONObject();
        openInfo.put("channel", AppConfig.channel);
        openInfo.put("token", token);
        openInfo.put("opToken", opToken);
        openInfo.put("operator", operator);
        openInfo.put("packageName", packageName);
        String jsonStr = openInfo.toString();
        // 日志中不输出令牌
        JSONObject logInfo = new JSONObject(jsonStr);
        logInfo.remove("token");
        logInfo.remove("opToken");
        Logger.manager.logFormatted("json:"+logInfo, 4, null, new Object[0]);
        Logger.logObject(logInfo.toString());
        HttpClient2.postJson(activity, PubApi.API_LOGIN_ONECLICK, jsonStr, callback);
    }

    /**
     * 用户信息
     */
    public static void getUserInfo(Activity activity, String token, HttpClient2.ResponseCallback callback) {
        try {
            // An empty or null token short-circuits: callback receives (null, null) synchronously
            // with no request, which differs from a network failure only by the null error.
            if (TextUtils.isEmpty(token))
                callback.onResponse(null, null);
            else {
                JSONObject paramObject = new JSONObject();
                // The app version is the only body field; the token travels separately through
                // postJsonWithToken.
                paramObject.put("version", AppInfo.getVersion(activity));
                String paramString = paramObject.toString();
                HttpClient2.postJsonWithToken(activity, PubApi.API_USER_INFO, paramString, token, callback);
            }
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 删除用户
     */
    public static void deleteUser(Activity activity, String token, HttpClient2.ResponseCallback callback) {
        try {
            // Same empty-token short-circuit and version body as getUserInfo, but sent through
            // deleteJsonWithToken.
            if (TextUtils.isEmpty(token))
                callback.onResponse(null, null);
            else {
                JSONObject paramObject = new JSONObject();
                paramObject.put("version", AppInfo.getVersion(activity));
                String paramString = paramObject.toString();
                HttpClient2.deleteJsonWithToken(activity, PubApi.API_USER_DELETE, paramString, token, callback);
            }
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 查看订单
     */
    public static void getOrderStatus(String token, String orderId, HttpClient2.ResponseCallback callback) {
        try {
            // Both token and orderId are required; if either is empty the callback gets (null,
            // null) and no request is made.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orderId))
                callback.onResponse(null, null);
            else {
                // orderId is concatenated directly onto the base path, so an id of 123 gives
                // API_GET_ORDER_INFO with 123 at its end.
                String url = PubApi.API_GET_ORDER_INFO + orderId;
                HttpClient2.getWithToken(null, url, token, callback);
            }
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * 获取验证码
     *
     * @param phone    手机号
     * @param callback 结果回调
     */
    public static void sendVerifyCode(Activity activity, String phone, HttpClient2.ResponseCallback callback) throws JSONException {
        // Uri.encode escapes the phone for the query string, so a value such as +1 555 becomes
        // %2B1%20555.
        String url = PubApi.API_SEND_VERIFYCODE + "?phone=" + Uri.encode(phone);
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();

        Request request = requestBuilder.build();
        // Bypasses HttpClient2 and builds a fresh OkHttpClient for this call alone, with a
        // 60-second read timeout; other timeouts keep OkHttp's defaults.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient sHttpClient = new OkHttpClient(clientBuilder);

        // enqueue runs the request on OkHttp's dispatcher threads, and the reply is passed to
        // LoggingCallback, which wraps activity and callback.
        sHttpClient.newCall(request).enqueue(new LoggingCallback(activity,callback));
    }

    /**
     * 日志上报
     */
    public static void logReport(Activity activity, String uuid, int memberId, HttpClient2.ResponseCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("uuid", uuid);
            body.put("memberId", memberId);
            body.put("channel", AppConfig.channel);
            // reportTime is the device clock in epoch milliseconds.
            body.put("reportTime", System.currentTimeMillis());
            String parmas = body.toString();
            Logger.logObject("日志上报：" + parmas);
            // Any exception while building or sending is caught here and callback is then not
            // called.
            HttpClient2.postJson(activity, PubApi.API_LOG_REPORT, parmas, callback);
        } catch (Throwable e) {
        }
    }

    /**
     * 发送邮件验证码
     */
    public static void sendMailCode(Activity activity, String toMail, String memberId, HttpClient2.ResponseCallback callback) {
        try {
            JSONObject body = new JSONObject();
            // The mail address is sent as code and memberId as nickname; as in logReport,
            // exceptions are caught without calling callback.
            body.put("code", toMail);
            body.put("nickname", memberId);
            body.put("channel", AppConfig.channel);
            String parmas = body.toString();
            Logger.logObject("邮件验证码发送：" + parmas);
            HttpClient2.postJson(activity, PubApi.API_MAIL_SEND_CODE, parmas, callback);
        } catch (Throwable e) {
        }
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(Activity activity, String token, String phone, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("bindPhone: phone=" + phone);
        JSONObject openInfo = new JSONObject();
        openInfo.put("phone", phone);
        String jsonStr = openInfo.toString();
        // The session token identifies the user; the body holds only the phone.
        HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_PHONE, jsonStr, token, callback);
    }
    /**
     * 绑定手机号
     */
    public static void bindPhoneByCode(Activity activity, String token, String phone,String code, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("bindPhone: phone=" + phone);
        JSONObject openInfo = new JSONObject();
        openInfo.put("phone", phone);
        // Same request as bindPhone plus the verification code, sent to the by-code endpoint.
        openInfo.put("verifyCode", code);
        String jsonStr = openInfo.toString();
        HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_PHONE_BYCODE, jsonStr, token, callback);
    }

    /**
     * 绑定微信号
     */
    public static void bindWx(Activity activity, String token, String openId, String unionId, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("bindwx: openid=" + openId);
        JSONObject openInfo = new JSONObject();
        openInfo.put("openId", openId);
        openInfo.put("unionId", unionId);
        String jsonStr = openInfo.toString();
        HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_WX, jsonStr, token, callback);
    }

    /**
     * 解绑微信号
     */
    public static void unBindWx(Activity activity, String token, HttpClient2.ResponseCallback callback) throws JSONException {
        String logText = "unbindwx: token=" + token;
        // Sends an empty string as the body, with the token, to the same endpoint bindWx uses.
        HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_WX, "", token, callback);
    }
    /**
     * 设置昵称
     */
    public static void bindNickname(Activity activity,String token,String nickname, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("bindNickname: nickname=" + nickname);
        JSONObject openInfo = new JSONObject();
        openInfo.put("nickname", nickname);
        String jsonStr = openInfo.toString();
        HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_NICKNAME, jsonStr, token, callback);
    }

    public static void bindOAID(Activity activity, boolean enable) {
    }

    /**
     * 绑定oaid
     */
    public static void bindOAID(Activity activity){
        try {
            Logger.logObject("开始bindOAID===");
            // Reads the current OAID, token and user id from static state at call time; an empty
            // token or zero id is handled by the private overload, which drops the token or omits
            // the field.
            String OAID = UUIDUtil.OAID;
            String token = UserResultData.getToken();
            int id = UserResultData.getUserId();
            bindOAID(activity, token, id, OAID, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(String strJson, Throwable e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(OAID).append("==bindOAID Result:").append(strJson).append(",token=");
                    sb.append(token);
                    try {
                        // A null or non-JSON reply makes this constructor throw, which is caught
                        // and logged.
                        JSONObject resultObj = new JSONObject(strJson);
                        int code = resultObj.optInt("code");
                    } catch (Throwable throwable) {
                        Logger.logError(throwable.getMessage());
                    }
                }
            });
        }catch (Throwable e){
            // Exceptions from building the request, including JSONException, are logged rather
            // than propagated.
            Logger.logError("bindOAID error:" + e);
        }
    }

    /**
     * 绑定oaid，
     */
    private static void bindOAID(Activity activity, String token, int memId, String OAID, HttpClient2.ResponseCallback callback) throws JSONException {
        String android_id = UUIDUtil.getAndroidId(activity);
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        // SDK level and release are joined by an underscore, so API 33 on release 13 gives 33_13.
        String osVersion = android.os.Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
        String bdVid = "";

        JSONObject openInfo = new JSONObject();
        // A member id of 0 and an empty OAID are left out of the body rather than sent as zero or
        // empty.
        if (memId != 0) {
            openInfo.put("memberId", memId);
        }
        if (!TextUtils.isEmpty(OAID)) {
            openInfo.put("oaid", OAID);
        }
        openInfo.put("androidid", android_id);
        openInfo.put("brand", brand);
        openInfo.put("model", model);
        openInfo.put("osVersion", osVersion);

        //获取百度bdvid
        ApplicationInfo appInfo = null;
        String sourceDir = null;
        try {
            // sourceDir is the installed base APK's path; if it cannot be read, the signing-block
            // lookup below is skipped and bdVid stays empty.
            appInfo = activity.getApplicationInfo();
            if (appInfo != null) {
                sourceDir = appInfo.sourceDir;
            }
        } catch (Exception e) {
            Log.d("异常", e.getMessage());
        }

        String rawId = null;
        if (!TextUtils.isEmpty(sourceDir)) {
            File apkFile = new File(sourceDir);
            Map<Integer, ByteBuffer> map = null;
            byte[] vidBytes = null;
            RandomAccessFile apkReader = null;
            FileChannel fci = null;
            try {
                // Opens the APK read-only, locates its signing block and splits its contents into
                // an ID-to-value map; a missing block or I/O error is logged and leaves map null.
                apkReader = new RandomAccessFile(apkFile, "r");
                fci = apkReader.getChannel();
                ByteBuffer buffer = (ByteBuffer) ApkSignatureReader.findSigningBlock(fci).contents;
                map = ApkSignatureReader.parseIdValues(buffer);
            } catch (IOException e) {
                Log.d("异常", e.getMessage());
            } catch (SignatureNotFoundException e) {
                Log.d("异常", e.getMessage());
            } finally {
                // The channel and file are closed in finally, each in its own try, so a failed
                // close of one still lets the other close and never escapes.
                if (fci != null) {
                    try {
                        fci.close();
                    } catch (IOException e) {
                        Log.d("异常", e.getMessage());
                    }
                }
                if (apkReader != null) {
                    try {
                        apkReader.close();
                    } catch (IOException e) {
                        Log.d("异常", e.getMessage());
                    }
                }
            }
            if (map != null) {
                // Looks up the value stored under this fixed numeric ID; if it is absent, no extra
                // identifier is sent.
                ByteBuffer vidBuf = map.get(1896449981);
                if (vidBuf != null) {
                    // Copies only the buffer's remaining bytes out of its backing array, shifting
                    // both ends by arrayOffset: with arrayOffset 4, position 8 and limit 20, array
                    // indices 12 to 23 are copied, 12 bytes.
                    vidBytes = Arrays.copyOfRange(vidBuf.array(), vidBuf.position() + vidBuf.arrayOffset(), vidBuf.limit() + vidBuf.arrayOffset());
                }
            }
            if (vidBytes != null) {
                try {
                    rawId = new String(vidBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(rawId)) {
            // Every double quote and '#' is removed before decoding, so a stored "xyz#" with its
            // quotes becomes xyz.
            rawId = rawId.replaceAll("\"", "");
            rawId = rawId.replaceAll("#", "");
        }
        try {
            if (!TextUtils.isEmpty(rawId)) {
                // Base64-decodes with NO_WRAP and builds the string in the platform default
                // charset; malformed input throws IllegalArgumentException, which is caught here
                // and leaves bdVid empty.
                bdVid = new String(Base64.decode(rawId.getBytes(), android.util.Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(bdVid)) {
            openInfo.put("bdVid", bdVid);
        }
        Logger.logObject("bdvid: ==" + bdVid + ",oaid:" + OAID);

        String jsonStr = openInfo.toString();
        // With no token the body is posted without activity or token; otherwise the token-bearing
        // call is used.
        if (TextUtils.isEmpty(token)) {
            HttpClient2.postJson(null, PubApi.API_BIND_OAID, jsonStr, callback);
        } else {
            HttpClient2.postJsonWithToken(activity, PubApi.API_BIND_OAID, jsonStr, token, callback);
        }
    }

    /**
     * 检查是否从广告来
     */
    public static void checkFromAd(Activity activity, String OAID, HttpClient2.ResponseCallback callback) throws JSONException {
        Logger.logObject("checkFromAd === ");
        // Posts only the oaid, with no token or activity, to the same endpoint as bindOAID; a null
        // OAID omits the key, leaving an empty object.
        JSONObject openInfo = new JSONObject();
        openInfo.put("oaid", OAID);
        String jsonStr = openInfo.toString();
        HttpClient2.postJson(null, PubApi.API_BIND_OAID, jsonStr, callback);
    }

}
