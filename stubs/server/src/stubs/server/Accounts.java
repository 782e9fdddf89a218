// Stands in for the app backend's account side (/scan/...): login by UUID, phone (with verify codes
// it issues), one-click and WeChat, tokens it issues, user and member info, nickname, bind/unbind,
// delete account, device/OAID binding, messages with read marks, feedback with photos, reports and
// events, the document-list sync and storage size per user, and the pay order endpoints. Every user
// is answered as not VIP and every order as unpaid; only setVip, which tests alone call, changes that.
package stubs.server;

import com.google.gson.*;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Req;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

public final class Accounts {
    /** UserResultData.TOKEN_ERROR: the app's code for a token the server does not know. */
    static final int TOKEN_ERROR = 9999;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(100001);
    private static final AtomicInteger NEXT_MESSAGE = new AtomicInteger(1);

    static final class User {
        int id;
        String uuid = "";
        String phone = "";
        String openId = "";
        String unionId = "";
        String nickname = "";
        String headimgurl = "";
        String channel = "";
        int memberPoints;
        /** Set only by setVip (tests). */
        long vipUntil;
        JsonObject docs = obj("docVersion", 0, "docList", new JsonArray(), "delDocList", new JsonArray());
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    }

    static final Map<Integer, User> users = new ConcurrentHashMap<>();
    static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    static final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    static final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    static final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    static final List<JsonObject> devices = new CopyOnWriteArrayList<>();

    private Accounts() {
    }

    // ---- for tests only ---------------------------------------------------------------------

    /** Tests only: makes a user VIP for a year (vip true) or not VIP. No request can do this. */
    public static void setVip(String userId, boolean vip) {
        User u = users.get(Integer.parseInt(userId.trim()));
        if (u != null) {
            u.vipUntil = vip ? System.currentTimeMillis() + 365L * 24 * 3600 * 1000 : 0;
        }
    }

    /** Tests only: the last verify code issued to phone, or null. */
    public static String lastVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** Tests only: feedback, reports and events kept so far (JSON text). */
    public static List<String> kept(String what) {
        List<JsonObject> list = "feedback".equals(what) ? feedback : "reports".equals(what) ? reports
                : "events".equals(what) ? events : devices;
        List<String> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.toString());
        }
        return out;
    }

    // ---- routes -----------------------------------------------------------------------------

    static Object route(Req r) throws Exception {
        String p = r.path;
        JsonObject in = r.json();
        if (p.matches("/scan/open/[^/]+/login/(uuid|phone|oneclick|wx)")) {
            return login(p.substring(p.lastIndexOf('/') + 1), in);
        }
        switch (p) {
            case "/scan/open/login/phone/verify": {
                String phone = str(in, "code");
                if (!checkCode(phone, str(in, "verifyCode"))) {
                    return fail(400, "验证码错误");
                }
                return login("phone", in);
            }
            case "/scan/open/sms/sendVerifyCode":
            case "/scan/open/mail/sendCode": {
                String to = p.endsWith("sendCode") ? str(in, "code") : r.param("phone");
                if (to.isEmpty()) {
                    return fail(400, "缺少手机号");
                }
                verifyCodes.put(to, String.format("%06d", RANDOM.nextInt(1000000)));
                return obj("code", 200, "status", 200, "message", "验证码已发送");
            }
            case "/scan/open/device/bindOaid": {
                in.addProperty("time", now());
                devices.add(in);
                return ok(obj("adFlag", 0));
            }
            case "/scan/api/report":
                in.addProperty("receivedAt", now());
                reports.add(in);
                return ok(null);
            case "/scan/api/report/event":
                in.addProperty("receivedAt", now());
                events.add(in);
                return ok(null);
            case "/scan/open/memberSuggest/add":
                return suggest(r);
            default:
        }
        User u = user(r);
        if (u == null) {
            return fail(TOKEN_ERROR, "token错误，请重新登录");
        }
        if (p.startsWith("/scan/api/message/read/")) {
            String id = p.substring(p.lastIndexOf('/') + 1);
            boolean found = false;
            for (JsonObject m : u.messages) {
                if (m.get("id").getAsString().equals(id)) {
                    m.addProperty("status", 1);
                    found = true;
                }
            }
            return found ? ok(true) : fail(404, "消息不存在");
        }
        if (p.startsWith("/scan/api/pay/order/")) {
            JsonObject order = orders.get(p.substring(p.lastIndexOf('/') + 1));
            return order == null || order.get("memberId").getAsInt() != u.id ? fail(404, "订单不存在") : ok(order);
        }
        switch (p) {
            case "/scan/api/member/info":
                return userResult(u, r.token());
            case "/scan/api/member/delete":
                users.remove(u.id);
                tokens.values().removeIf(id -> id == u.id);
                return ok(null);
            case "/scan/api/member/bindPhoneByCode":
            case "/scan/api/member/bindPhone": {
                String phone = str(in, "phone");
                if (p.endsWith("ByCode") && !checkCode(phone, str(in, "verifyCode"))) {
                    return fail(400, "验证码错误");
                }
                User other = find(x -> phone.equals(x.phone));
                if (phone.isEmpty() || (other != null && other != u)) {
                    return fail(-1, phone.isEmpty() ? "缺少手机号" : "该手机号已绑定其他账号");
                }
                u.phone = phone;
                return userResult(u, r.token());
            }
            case "/scan/api/member/bindWx":
                u.openId = str(in, "openId");
                u.unionId = str(in, "unionId");
                return userResult(u, r.token());
            case "/scan/api/member/unbindWx":
                u.openId = "";
                u.unionId = "";
                return userResult(u, r.token());
            case "/scan/api/member/bindNickname":
                u.nickname = str(in, "nickname");
                return userResult(u, r.token());
            case "/scan/api/message/list":
                return ok(u.messages);
            case "/scan/api/cos/member/storage":
                return ok(obj("size", StandInServer.cosSize(u.id + "/")));
            case "/scan/api/cos/doc/list":
                return ok(u.docs);
            case "/scan/api/cos/doc/sync": {
                // The posted lists replace the kept ones; the version goes one past both.
                int version = Math.max(in.has("docVersion") ? in.get("docVersion").getAsInt() : 0,
                        u.docs.get("docVersion").getAsInt()) + 1;
                JsonObject docs = obj("docVersion", version,
                        "docList", in.has("docList") && in.get("docList").isJsonArray() ? in.get("docList") : new JsonArray(),
                        "delDocList", in.has("delDocList") && in.get("delDocList").isJsonArray() ? in.get("delDocList") : new JsonArray());
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!docs.has(e.getKey())) {
                        docs.add(e.getKey(), e.getValue());
                    }
                }
                u.docs = docs;
                return ok(docs);
            }
            case "/scan/api/pay/wx/createOrder":
            case "/scan/api/pay/ali/createOrder":
            case "/scan/api/pay/ali/createRoundOrder":
            case "/scan/api/pay/ali/roundSign":
                return order(u, p, in);
            case "/scan/api/pay/ali/subscriptions":
                // No order is ever paid here, so there is no subscription to list.
                return ok(new JsonArray());
            case "/scan/api/pay/ali/cancel":
                return ok(null);
            default:
                return fail(404, "no such endpoint: " + p);
        }
    }

    // ---- users ------------------------------------------------------------------------------

    private static synchronized Object login(String kind, JsonObject in) {
        String code = str(in, "code");
        User u;
        switch (kind) {
            case "uuid":
                if (code.isEmpty()) {
                    return fail(400, "缺少设备标识");
                }
                u = find(x -> code.equals(x.uuid) && x.phone.isEmpty() && x.openId.isEmpty());
                if (u == null) {
                    u = create();
                    u.uuid = code;
                }
                break;
            case "phone":
                if (code.isEmpty()) {
                    return fail(400, "缺少手机号");
                }
                u = find(x -> code.equals(x.phone));
                if (u == null) {
                    u = create();
                    u.phone = code;
                }
                break;
            case "wx":
                if (code.isEmpty()) {
                    return fail(400, "缺少openId");
                }
                u = find(x -> code.equals(x.openId));
                if (u == null) {
                    u = create();
                    u.openId = code;
                    u.unionId = str(in, "unionId");
                }
                break;
            default: {
                // One-click: the carrier token stands for the number; a phone sent along is kept.
                String carrier = str(in, "token");
                if (carrier.isEmpty()) {
                    return fail(400, "一键登录失败");
                }
                String phone = str(in, "phone");
                String key = "oneclick:" + carrier;
                u = find(x -> key.equals(x.uuid) || (!phone.isEmpty() && phone.equals(x.phone)));
                if (u == null) {
                    u = create();
                    u.uuid = key;
                    u.phone = phone;
                }
            }
        }
        if (!str(in, "channel").isEmpty()) {
            u.channel = str(in, "channel");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return userResult(u, token);
    }

    private static User create() {
        User u = new User();
        u.id = NEXT_ID.getAndIncrement();
        if (u.id == 1126751) { // the id that the app's own code treats as a paid account
            u.id = NEXT_ID.getAndIncrement();
        }
        u.nickname = "用户" + u.id;
        users.put(u.id, u);
        message(u, "欢迎使用！您的账号 ID 是 " + u.id + "，注册于 " + now() + "。");
        return u;
    }

    static void message(User u, String text) {
        u.messages.add(0, obj("id", NEXT_MESSAGE.getAndIncrement(), "status", 0, "message", text, "createTime", now()));
    }

    static User user(Req r) {
        Integer id = tokens.get(r.token());
        return id == null ? null : users.get(id);
    }

    private static User find(java.util.function.Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    private static boolean checkCode(String phone, String code) {
        String issued = verifyCodes.get(phone);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        verifyCodes.remove(phone);
        return true;
    }

    /** The UserResultData answer (code and status 200, top-level token). */
    private static JsonObject userResult(User u, String token) {
        boolean vip = u.vipUntil > System.currentTimeMillis();
        JsonObject data = obj("id", u.id, "openId", u.openId, "unionId", u.unionId, "phone", u.phone, "uuid", u.uuid,
                "expirationDate", vip ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.vipUntil)) : "",
                "expirationDateMillis", String.valueOf(vip ? u.vipUntil : 0), "isVip", vip ? 1 : 0, "isAllTimeVip", false,
                "token", token, "nickname", u.nickname, "headimgurl", u.headimgurl, "memberPoints", u.memberPoints);
        JsonObject o = ok(data);
        o.addProperty("token", token);
        return o;
    }

    // ---- feedback ---------------------------------------------------------------------------

    private static Object suggest(Req r) throws Exception {
        User u = user(r);
        List<String> photos = new ArrayList<>();
        for (Part f : r.files) {
            photos.add(StandInServer.saveFile(r, f.filename, f.data));
        }
        String content = r.param("suggestContent");
        feedback.add(obj("memberId", u == null ? 0 : u.id, "suggestContent", content, "photos", photos,
                "createTime", now()));
        if (u != null) {
            message(u, "已收到您的反馈：" + content);
        }
        return ok(null);
    }

    // ---- pay --------------------------------------------------------------------------------

    /** Creates an order that stays unpaid: no payment service stands behind this stand-in. */
    private static Object order(User u, String p, JsonObject in) throws Exception {
        String code = str(in, "code");
        if (code.isEmpty()) {
            return fail(400, "缺少商品");
        }
        String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + RANDOM.nextInt(900000));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long ts = System.currentTimeMillis() / 1000;
        JsonObject order = obj("orderNum", orderNum, "memberId", u.id, "paycode", code, "payType",
                p.contains("/wx/") ? "wx" : "ali", "payStatus", 0, "status", "UNPAID", "createTime", now());
        orders.put(orderNum, order);
        if (p.contains("/wx/")) {
            String prepay = "wx" + orderNum;
            // WeChat Pay's APP signature appends "&key=" and the merchant key before the MD5 and
            // upper-casing. Here the fields are hashed with no key, so the sign only has WeChat's
            // shape.
            String sign = md5("appid=standin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin&prepayid="
                    + prepay + "&timestamp=" + ts).toUpperCase();
            return ok(obj("appid", "standin", "mch_id", "standin", "prepay_id", prepay, "nonce_str", nonce,
                    "orderNum", orderNum, "timestamp", String.valueOf(ts), "sign", sign, "package", "Sign=WXPay"));
        }
        String biz = "{\"out_trade_no\":\"" + orderNum + "\",\"product_code\":\"" + code + "\"}";
        String params = "app_id=standin&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=" + (p.endsWith("roundSign") ? "alipay.user.agreement.page.sign" : "alipay.trade.app.pay")
                + "&out_trade_no=" + orderNum + "&timestamp=" + ts;
        // Alipay's app payment strings carry an RSA2 or RSA signature and a sign_type field. Here
        // the sign is an MD5 hex of the parameter string, and no sign_type is sent.
        return ok(params + "&sign=" + md5(params));
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
