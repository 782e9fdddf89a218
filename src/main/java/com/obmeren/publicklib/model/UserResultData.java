/*
 * Holds one login response parsed by Gson and manages the signed-in user as a process-wide cache
 * backed by SettingsStore. handLoginResult parses the JSON and, on status 200, saveUserToCache
 * writes each user field and the token to the store and sets the static userData; clearCache
 * blanks those keys and nulls it. Read helpers go through getUserFromCache or
 * getUserFromCacheOnlyBasic. These return null, or getDefaultGPUser in the scanner package, while
 * the stored token is empty, and otherwise build userData from the store once. The login, binding,
 * VIP and buy-layout checks combine the cached uuid, phone, openId, isVip and end_time fields.
 */
package com.obmeren.publicklib.model;

import app.ui.Utils;

import app.document.SettingsStore;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.publicklib.PubBaseApplication;

import app.log.Logger;

import app.channel2.AppConfig;

public class UserResultData {
    public static final int PHONE_BIND_ERROR = -1; // -1 没有手机号
    public static final int TOKEN_ERROR = 9999; // 9999 token错误

    /**
     * Defaults of -10000 remain when the JSON lacks these keys or when handLoginResult returns a
     * blank instance, so callers can tell a failed parse from a real status such as 200.
     */
    public int code = -10000;
    public String message;
    public String token;
    public UserModel data;
    public int status = -10000;  //200

    /**
     * Shared in-memory copy of the signed-in user; Gson skips static fields, so parsing never
     * touches it. It is set by saveUserToCache or a lazy store load, cleared by clearCache, and
     * changed in place by uploadUser and the isAllTimeVip step.
     */
    public static UserModel userData;

    //清除数据
    public static void clearCache() {
        clearCache(PubBaseApplication.instance);
    }

    /**
     * Returns a fixed user with isVip set to 1 when isPayTest holds and null otherwise; in the
     * scanner package the getters return this in place of a logged-out user.
     */
    public static UserModel getDefaultGPUser(Context context){
        boolean isPayClose = AppConfig.isPaySwitch;
        boolean isPayTest = !TextUtils.isEmpty("");

        if(isPayTest){
            UserModel data = new UserModel();
            data.id = 1982725;
            data.uuid = "googleplay_uuid";
            data.isVip = 1;
            data.isAllTimeVip = false;
            data.token = "";
            return data;
        }
        return null;
    }

    public static String getToken() {
        return getToken(PubBaseApplication.instance);
    }

    public static UserModel getUserFromCache() {
        return getUserFromCache(PubBaseApplication.instance);
    }

    // 获取用户id
    public static int getUserId() {
        return getUserId(PubBaseApplication.instance);
    }

    public static String getUserPhone(Context context) {
        UserModel userData = getUserFromCache(context);
        return userData != null ? userData.phone : "";
    }

    public static UserResultData handLoginResult(String v) {
        return handLoginResult(PubBaseApplication.instance, v);
    }

    public static boolean isAllTimeVip(){
        return isAllTimeVip(null);
    }

    /**
     * A null context falls back to the application instance, and any error while loading the user
     * yields false.
     */
    public static boolean isAllTimeVip(Context context) {
        if(context == null) {
            context = PubBaseApplication.instance;
        }

        try {
            UserModel userData = getUserFromCache(context);
            // 是否为永久vip
            if (userData == null) {
                return false;
            }
            return userData.isAllTimeVip;
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Reads the separately stored vip_type, independent of the cached user; any nonzero value
     * counts.
     */
    public static boolean isGPVip() {
        return SettingsStore.getInt(PubBaseApplication.instance, "vip_type") != 0;
    }

    //是否登录
    public static boolean isLogin() {
        return isLogin(PubBaseApplication.instance);
    }

    public static boolean isLogin(Context context) {
        boolean isLogin = getUserFromCache(context) != null;
        return isLogin;
    }

    public static boolean isLoginByPhone() {
        UserModel userData = getUserFromCache(PubBaseApplication.instance);

        return userData != null && !TextUtils.isEmpty(userData.phone);
    }

    /**
     * A uuid-only account: uuid present with neither phone nor openId. For example, uuid set with
     * phone and openid empty gives true, but any stored phone makes it false.
     */
    public static boolean isLoginByUUID() {
        UserModel userData = getUserFromCache(PubBaseApplication.instance);

        return userData != null && !TextUtils.isEmpty(userData.uuid) && TextUtils.isEmpty(userData.phone) && TextUtils.isEmpty(userData.openId);
    }

    public static boolean isLoginByUUIDAndNotVip() {
        return isLoginByUUIDAndNotVip(PubBaseApplication.instance);
    }
    public static boolean isLoginByUUIDAndNotVip(Context context) {
        UserModel userData = getUserFromCache(context);

        return userData != null &&
                !TextUtils.isEmpty(userData.uuid) &&
                TextUtils.isEmpty(userData.phone) &&
                TextUtils.isEmpty(userData.openId) &&
                userData.isVip != 1
                ;
    }

    /**
     * 判断是否为vip：
     * Scanner包先看GP订阅，
     * 否则看缓存中的vip状态和过期时间
     */
    public static boolean isVip() {
        return isVip(PubBaseApplication.instance);
    }

    /**
     * In the scanner package, VIP comes from vip_type, or else only from one exact cached phone
     * string and id pair. Elsewhere the cached isVip must be 1 and end_time, parsed as epoch
     * milliseconds, must lie after now; an empty or non-numeric end_time throws inside the try and
     * ends in false. It reads through getUserFromCacheOnlyBasic because getUserFromCache calls
     * isVip, so going through that here would recurse without end.
     */
    public static boolean isVip(Context context) {
        if (AppConfig.isScannerPackage()) {
            if (isGPVip()) {
                return true;
            }
            UserModel userData = getUserFromCacheOnlyBasic(context);
            if (userData == null) {
                return false;
            }
            return "153****5678".equals(userData.phone) && userData.id == 1126751;
        }

        try {
            UserModel userData = getUserFromCacheOnlyBasic(context);
            if (userData == null) {
                return false;
            }
            if (userData.isVip != 1) {
                return false;
            }
            // 如果是vip就判断一下过期日期
            if(userData.isVip == 1) {
                if(Long.parseLong(userData.expirationDateMillis) > System.currentTimeMillis()) {
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public static boolean isVipAndLoginByUUID() {
        return isVipAndLoginByUUID(PubBaseApplication.instance);
    }

    public static boolean isVipAndLoginByUUID(Context context) {
        UserModel userData = getUserFromCache(context);

        return userData != null &&
                !TextUtils.isEmpty(userData.uuid) &&
                TextUtils.isEmpty(userData.phone) &&
                TextUtils.isEmpty(userData.openId) &&
                isVip(context)
                ;
    }

    /**
     * Asks for phone binding for uuid-only accounts and for accounts with an openId but no phone;
     * with no user it yields false.
     */
    public static boolean shouldBindPhone() {
        UserModel userData = getUserFromCache(PubBaseApplication.instance);

        // 如果是通过uuid登录，提示用户绑定手机号
        if (isLoginByUUID()) {
            return true;
        }

        return userData != null && !TextUtils.isEmpty(userData.openId) && TextUtils.isEmpty(userData.phone);
    }

    /**
     * Reduces to openId empty and phone non-empty: with no openId and no phone, a non-empty uuid
     * makes isLoginByUUID true and an empty one fails the last clause.
     */
    public static boolean shouldBindWx() {
        UserModel userData = getUserFromCache(PubBaseApplication.instance);
        Logger.logObject("isLoginByUUID:" + isLoginByUUID());

        return userData != null && TextUtils.isEmpty(userData.openId) && !isLoginByUUID() && (!TextUtils.isEmpty(userData.uuid) || !TextUtils.isEmpty(userData.phone));
    }

    public static boolean shouldShowBuyLayout() {
        return shouldShowBuyLayout(PubBaseApplication.instance);
    }

    /**
     * Shows the buy layout to non-VIPs and to VIPs whose end_time is at most 90 days away.
     */
    public static boolean shouldShowBuyLayout(Context context) {
        if(!isVip(context)) {
            return true;
        } else {
            // The window is 1000*60*60*24*90L = 7,776,000,000 ms. The int product up to 86,400,000
            // fits, and the final L makes the last multiply long, since the result exceeds
            // Integer.MAX_VALUE.
            if(Long.parseLong(getUserFromCache(context).expirationDateMillis) - System.currentTimeMillis() <= 1000 * 60 * 60 * 24 * 90L) {
                return true;

            } else {
                return false;
            }
        }
    }

    /**
     * Login is offered when nobody is logged in, or when a uuid-only account is not VIP.
     */
    public static boolean shouldShowLogin() {
        if (!isLogin()) {
        return true;
        }

        if (isLoginByUUID() && !isVip()) {
        return true;
        } else {
        return false;
        }
    }

    public static void uploadUser(String nickname, String headimgurl) {
        uploadUser(PubBaseApplication.instance, nickname, headimgurl);
    }

    /**
     * Updates both the store and the in-memory userData for each non-empty argument; an empty
     * nickname or URL keeps the old value.
     */
    public static void uploadUser(Context context, String nickname, String headimgurl) {
        Logger.logObject("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            SettingsStore.saveString(context, "nickname", nickname);
            userData.nickname = nickname;
        }
        if (!TextUtils.isEmpty(headimgurl)) {
            SettingsStore.saveString(context, "headimgurl", headimgurl);
            userData.headimgurl = headimgurl;
        }
    }

    /**
     * Persists data field by field, then publishes it as userData. A failure in any save is
     * swallowed, and because the assignment comes last, the old in-memory user stays in place. A
     * null data saves nothing.
     */
    public void saveUserToCache(Context context) {
        try {
            if (data == null) {
                return;
            }
            SettingsStore.saveIntAndTrackAd(context, data.id, "userid");
            // An empty nickname keeps the previously stored one, while the fields below are
            // overwritten even when empty.
            if (!TextUtils.isEmpty(data.nickname))
                SettingsStore.saveString(context, "nickname", data.nickname);
            SettingsStore.saveString(context, "headimgurl", data.headimgurl);
            SettingsStore.saveString(context, "openid", data.openId);
            SettingsStore.saveString(context, "phone", data.phone);
            SettingsStore.saveString(context, "uuid", data.uuid);
            SettingsStore.saveIntAndTrackAd(context, data.isVip, "isvip");
            SettingsStore.saveString(context, "end_time", data.expirationDateMillis);
            SettingsStore.saveString(context, "end_date", data.expirationDate);
            // The token comes from this response object, not from data.token; getUserFromCache
            // later copies it into the model.
            SettingsStore.saveString(context, "token", token);
            SettingsStore.saveIntAndTrackAd(context, data.memberPoints, "memberPoints");
            userData = data;
        } catch (Throwable t) {

        }
    }

    /**
     * Resets the user keys to blanks, userid to 0 and isvip to -1, and also clears cos_token. The
     * emptied token alone makes getUserFromCache return null outside the scanner package; nulling
     * userData makes the next load read the store again.
     */
    public static void clearCache(Context context) {
        SettingsStore.saveIntAndTrackAd(context, 0, "userid");
        SettingsStore.saveString(context, "nickname", "");
        SettingsStore.saveString(context, "headimgurl", "");
        SettingsStore.saveString(context, "openid", "");
        SettingsStore.saveString(context, "phone", "");
        SettingsStore.saveString(context, "uuid", "");
        SettingsStore.saveIntAndTrackAd(context, -1, "isvip");
        SettingsStore.saveString(context, "end_time", "");
        SettingsStore.saveString(context, "end_date", "");
        SettingsStore.saveString(context, "token", "");
        SettingsStore.saveString(context, "cos_token", "");
        userData = null;
    }

    public static String getToken(Context context) {
        String token = SettingsStore.getString(context, "token");
        if(TextUtils.isEmpty(token)) {
            if (AppConfig.isScannerPackage()) {
                token = "";
            }
        }
        return token;
    }

    /**
     * Checks the stored token on every call, so an emptied token hides even a still-loaded
     * userData. The store is read only while userData is null, and later calls reuse that object.
     * memberPoints is read straight from the user_settings SharedPreferences in private mode (0)
     * rather than through SettingsStore.
     */
    public static UserModel getUserFromCache(Context context) {
        if(TextUtils.isEmpty(SettingsStore.getString(context, "token"))) {
            if(AppConfig.isScannerPackage()) {
                return getDefaultGPUser(context);
            }
            return null;
        }

        if (userData == null) {
            userData = new UserModel();

            userData.id = SettingsStore.getInt(context, "userid");
            userData.nickname = SettingsStore.getString(context, "nickname");
            userData.headimgurl = SettingsStore.getString(context, "headimgurl");
            userData.openId = SettingsStore.getString(context, "openid");
            userData.phone = SettingsStore.getString(context, "phone");
            userData.uuid = SettingsStore.getString(context, "uuid");
            userData.isVip = SettingsStore.getInt(context, "isvip");
            userData.memberPoints = context.getSharedPreferences("user_settings", 0).getInt("memberPoints", 0);
            userData.expirationDateMillis = SettingsStore.getString(context, "end_time");
            userData.expirationDate = SettingsStore.getString(context, "end_date");
            userData.token = SettingsStore.getString(context, "token");
        }

        // isAllTimeVip needs end_time past the fixed millisecond threshold and a live VIP; a
        // non-numeric end_time leaves the flag unchanged.
        if (!TextUtils.isEmpty(userData.expirationDateMillis)) {
            try {
                userData.isAllTimeVip = (Long.parseLong(userData.expirationDateMillis) > 3187267200000L) && isVip();
            } catch (Throwable t) {

            }
        }
        return userData;
    }

    /**
     * Same token check and lazy load as getUserFromCache but without the isAllTimeVip step, which
     * lets isVip read the user without calling back into itself.
     */
    public static UserModel getUserFromCacheOnlyBasic(Context context) {
        if(TextUtils.isEmpty(SettingsStore.getString(context, "token"))) {
            if (AppConfig.isScannerPackage()) {
                return getDefaultGPUser(context);
            } else {
                return null;
            }
        }

        if (userData == null) {
            userData = new UserModel();

            userData.id = SettingsStore.getInt(context, "userid");
            userData.nickname = SettingsStore.getString(context, "nickname");
            userData.headimgurl = SettingsStore.getString(context, "headimgurl");
            userData.openId = SettingsStore.getString(context, "openid");
            userData.phone = SettingsStore.getString(context, "phone");
            userData.uuid = SettingsStore.getString(context, "uuid");
            userData.isVip = SettingsStore.getInt(context, "isvip");
            userData.memberPoints = context.getSharedPreferences("user_settings", 0).getInt("memberPoints", 0);
            userData.expirationDateMillis = SettingsStore.getString(context, "end_time");
            userData.expirationDate = SettingsStore.getString(context, "end_date");
            userData.token = SettingsStore.getString(context, "token");
        }
        return userData;
    }

    /**
     * Returns 0 when no user is available.
     */
    public static int getUserId(Context context) {
        UserModel u = getUserFromCache(context);
        int id = u != null ? u.id : 0;
        return id;
    }

    /**
     * Returns a blank instance with both codes at -10000 for empty input, JSON that parses to
     * null, or any parse error, which is logged. Other parsed results are returned whatever their
     * status.
     */
    public static UserResultData handLoginResult(Context context, String v) {
        try {
            if (TextUtils.isEmpty(v)) {
                return new UserResultData();
            }

            UserResultData result = new Gson().fromJson(v, UserResultData.class);
            if(result == null){
                return new UserResultData();
            }

            // Only status decides whether to persist; code is returned untouched.
            if (result.status == 200) {
                // 保存用户信息和token
                result.saveUserToCache(context);
            }
            return result;
        } catch (Throwable e) {
            Logger.logError(Utils.appendThrowableMessage(e, new StringBuilder("error:")));
            return new UserResultData();
        }
    }

}
