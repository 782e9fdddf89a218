package com.obmeren.publicklib.model;

/**
 * Hosts and endpoints of the account, pay, message and cloud backend.
 *
 * <p>Every host can be set from outside without a rebuild, through a system property or the
 * matching environment variable (dots become underscores, upper case):
 * <ul>
 * <li>{@code pubapi.host} (PUBAPI_HOST): the API host of every deployment, e.g.
 * {@code http://127.0.0.1:8080} for a stand-in server on the machine the app runs on;</li>
 * <li>{@code pubapi.host.cos} (PUBAPI_HOST_COS): the host of the static files (remote config,
 * agreements, update info); falls back to {@code pubapi.host};</li>
 * <li>{@code pubapi.host.fstk}, {@code pubapi.host.cos.fstk}, {@code pubapi.host.haoke},
 * {@code pubapi.host.cos.haoke}: the hosts of the other two deployments, which fall back to the
 * two settings above.</li>
 * </ul>
 * Without any setting the placeholder hosts below are used. Hosts are kept without a trailing
 * slash; every path starts with one.
 *
 * <p>The application may switch HOST and HOST_COS to another deployment and must then call
 * {@link #resetHOST()} so that the endpoints follow. The login endpoints carry the source code of
 * the app package: they are built from the *_BASE formats with String.format.
 */
public class PubApi {
    public static final String DEFAULT_LOGIN_SOURCE = "aqnsmw";

    private static final String HOST_SETTING = setting("pubapi.host", null);
    private static final String HOST_COS_SETTING = setting("pubapi.host.cos", HOST_SETTING);

    public static String HOST = orDefault(HOST_SETTING, "https://api.scanner.example");
    public static String HOST_COS = orDefault(HOST_COS_SETTING, "https://static.scanner.example");
    public static String HOST_FSTK = setting("pubapi.host.fstk", orDefault(HOST_SETTING, "https://api.fstk.example"));
    public static String HOST_COS_FSTK = setting("pubapi.host.cos.fstk", orDefault(HOST_COS_SETTING, "https://static.fstk.example"));
    public static String HOST_HAOKE = setting("pubapi.host.haoke", orDefault(HOST_SETTING, "https://api.haoke.example"));
    public static String HOST_COS_HAOKE = setting("pubapi.host.cos.haoke", orDefault(HOST_COS_SETTING, "https://static.haoke.example"));

    /**
     * Source tag of the app package, set by the application.
     */
    public static String API_SOURCE_APP = "";
    public static int DEFAULT_PAY_TYPE = 0;
    /**
     * Whether a reward video may replace buying VIP in the VIP dialog.
     */
    public static boolean rewardAdOpen = false;

    // Web pages and the remote config; the application builds them from HOST_COS and its own
    // file names.
    public static String YINSI;
    public static String XIEYI;
    public static String XIEYI_VIP;
    public static String XIEYI_VIP_AUTO;
    public static String XIEYI_FINISH_VIP_AUTO;
    public static String API_PAY_INFO;

    // login: POST JSON, answered with a UserResultData
    public static String API_LOGIN_UUID_BASE;
    public static String API_LOGIN_PHONE_BASE;
    public static String API_LOGIN_ONECLICK_BASE;
    public static String API_LOGIN_WX_BASE;
    public static String API_LOGIN_UUID;
    public static String API_LOGIN_PHONE;
    public static String API_LOGIN_ONECLICK;
    public static String API_LOGIN_WX;
    public static String API_LOGIN_VERIFY_PHONE;
    /**
     * GET with "?phone=".
     */
    public static String API_SEND_VERIFYCODE;
    public static String API_MAIL_SEND_CODE;
    public static String API_BIND_OAID;
    public static String API_LOG_REPORT;

    // member: token header
    public static String API_USER_INFO;
    /**
     * Called with the DELETE method.
     */
    public static String API_USER_DELETE;
    public static String API_BIND_PHONE;
    public static String API_BIND_PHONE_BYCODE;
    public static String API_BIND_WX;
    public static String API_UNBIND_WX;
    public static String API_BIND_NICKNAME;

    // pay: token header
    public static String API_PAY_WX;
    public static String API_PAY_ALI;
    public static String API_PAY_ALI_ROUND;
    public static String API_PAY_ALI_ROUND_SIGN;
    /**
     * The order id is appended.
     */
    public static String API_GET_ORDER_INFO;
    public static String API_GET_ALI_INFO;
    public static String API_ALI_CANCEL;

    // messages: token header
    public static String API_GET_MESSAGE_LIST;
    /**
     * The message id is appended.
     */
    public static String API_SET_MESSAGE_READ;

    // cloud documents: token header
    public static String API_GET_COS_MEMBER_STORAGE;
    public static String API_GET_COS_WORD_LIST;
    public static String API_SYNC_COS_WORD_LIST;

    static {
        resetHOST();
    }

    /**
     * Rebuilds every endpoint from the current HOST. The login endpoints get the default source
     * code; the application formats them again with its own code afterwards.
     */
    public static void resetHOST() {
        API_LOGIN_UUID_BASE = HOST + "/scan/open/%s/login/uuid";
        API_LOGIN_PHONE_BASE = HOST + "/scan/open/%s/login/phone";
        API_LOGIN_ONECLICK_BASE = HOST + "/scan/open/%s/login/oneclick";
        API_LOGIN_WX_BASE = HOST + "/scan/open/%s/login/wx";
        API_LOGIN_UUID = String.format(API_LOGIN_UUID_BASE, DEFAULT_LOGIN_SOURCE);
        API_LOGIN_PHONE = String.format(API_LOGIN_PHONE_BASE, DEFAULT_LOGIN_SOURCE);
        API_LOGIN_ONECLICK = String.format(API_LOGIN_ONECLICK_BASE, DEFAULT_LOGIN_SOURCE);
        API_LOGIN_WX = String.format(API_LOGIN_WX_BASE, DEFAULT_LOGIN_SOURCE);
        API_LOGIN_VERIFY_PHONE = HOST + "/scan/open/login/phone/verify";
        API_SEND_VERIFYCODE = HOST + "/scan/open/sms/sendVerifyCode";
        API_MAIL_SEND_CODE = HOST + "/scan/open/mail/sendCode";
        API_BIND_OAID = HOST + "/scan/open/device/bindOaid";
        API_LOG_REPORT = HOST + "/scan/api/report";

        API_USER_INFO = HOST + "/scan/api/member/info";
        API_USER_DELETE = HOST + "/scan/api/member/delete";
        API_BIND_PHONE = HOST + "/scan/api/member/bindPhone";
        API_BIND_PHONE_BYCODE = HOST + "/scan/api/member/bindPhoneByCode";
        API_BIND_WX = HOST + "/scan/api/member/bindWx";
        API_UNBIND_WX = HOST + "/scan/api/member/unbindWx";
        API_BIND_NICKNAME = HOST + "/scan/api/member/bindNickname";

        API_PAY_WX = HOST + "/scan/api/pay/wx/createOrder";
        API_PAY_ALI = HOST + "/scan/api/pay/ali/createOrder";
        API_PAY_ALI_ROUND = HOST + "/scan/api/pay/ali/createRoundOrder";
        API_PAY_ALI_ROUND_SIGN = HOST + "/scan/api/pay/ali/roundSign";
        API_GET_ORDER_INFO = HOST + "/scan/api/pay/order/";
        API_GET_ALI_INFO = HOST + "/scan/api/pay/ali/subscriptions";
        API_ALI_CANCEL = HOST + "/scan/api/pay/ali/cancel";

        API_GET_MESSAGE_LIST = HOST + "/scan/api/message/list";
        API_SET_MESSAGE_READ = HOST + "/scan/api/message/read/";

        API_GET_COS_MEMBER_STORAGE = HOST + "/scan/api/cos/member/storage";
        API_GET_COS_WORD_LIST = HOST + "/scan/api/cos/doc/list";
        API_SYNC_COS_WORD_LIST = HOST + "/scan/api/cos/doc/sync";
    }

    /**
     * The system property key, else the environment variable of the same name in upper case with
     * underscores, else fallback. A trailing slash is dropped.
     */
    private static String setting(String key, String fallback) {
        String value = null;
        try {
            value = System.getProperty(key);
            if (value == null || value.trim().length() == 0) {
                value = System.getenv(key.replace('.', '_').toUpperCase(java.util.Locale.ROOT));
            }
        } catch (SecurityException ignored) {
        }
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    private static String orDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
