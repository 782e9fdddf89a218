// Stands in for the app's backend (PubApi.HOST, PubApi.HOST_COS, the COS object store) and for the
// outside APIs the app calls by fixed URL (aip.baidubce.com: OAuth token, OCR, body_seg;
// api.fanyi.baidu.com: translation; the COS bucket host <bucket>.cos.<region>.myqcloud.com, whose
// objects are the ones under /cos/<bucket>/). Plain HTTP on 127.0.0.1:<standin.port> (default 18080) for the
// backend; HTTPS on 127.0.0.1:<standin.https.port> (default 443) for the fixed hosts, which reach it
// through the JVM's jdk.net.hosts.file (stubs/server/hosts) and the trust store that start() writes
// and sets as javax.net.ssl.trustStore. See Accounts (users, pay, messages, sync) and Work (OCR,
// conversions, image stand-ins, AI).
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static HttpsServer https;
    /** Made once per JVM, so a restart keeps the certificate that the trust store holds. */
    private static SSLContext tls;
    private static int port;
    /** Uploaded and produced files, served under /files/. */
    static File dir;
    /** COS stand-in objects: "bucket/key" -> bytes. */
    static final Map<String, byte[]> cos = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    /** Starts the stand-in once (later calls return the same port) and returns the HTTP port. */
    public static synchronized int start() {
        if (http != null) {
            return port;
        }
        // Robolectric loads this class once per sandbox (e.g. per graphics mode): a copy started by
        // another sandbox of this JVM already serves the port
        String running = System.getProperty("standin.running");
        if (running != null) {
            return Integer.parseInt(running);
        }
        try {
            dir = dir != null ? dir : Files.createTempDirectory("standin").toFile();
            port = Integer.getInteger("standin.port", 18080);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            http.createContext("/", StandInServer::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            startHttps();
            System.setProperty("standin.running", String.valueOf(port));
            return port;
        } catch (IOException e) {
            http = null;
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            System.clearProperty("standin.running");
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /** Runs the stand-in until the process is ended (the README's start command). */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in server: " + baseUrl().replaceFirst("\\d+$", "") + start()
                + (https != null ? ", HTTPS on " + https.getAddress() : ", no HTTPS listener"));
        Thread.currentThread().join();
    }

    /** Tests only: see Accounts.setVip. No request or setting can make a user VIP. */
    public static void setVip(String userId, boolean vip) {
        Accounts.setVip(userId, vip);
    }

    /** Tests only: the last verify code issued to phone (or mail address), or null. */
    public static String lastVerifyCode(String phone) {
        return Accounts.lastVerifyCode(phone);
    }

    /** The published release: version code, name, apk size in KB and apk MD5; null while none is. */
    private static volatile Object[] release;

    /** Tests only: publishes a release, which the update info then offers to older versions; null apk withdraws it. */
    public static void publishUpdate(int versionCode, String versionName, byte[] apk) throws Exception {
        if (apk == null) {
            release = null;
            return;
        }
        publishFile("release.apk", apk);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format(Locale.ROOT, "%02x", b));
        }
        release = new Object[]{versionCode, versionName, (apk.length + 1023) / 1024, md5.toString()};
    }

    /** Tests only: serves data under /files/name and returns its URL. */
    public static String publishFile(String name, byte[] data) throws IOException {
        Files.write(new File(dir, name).toPath(), data);
        return baseUrl() + "/files/" + name;
    }

    /** Base URL of the plain HTTP listener, e.g. http://127.0.0.1:18080. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    // ---- HTTPS for the fixed outside hosts --------------------------------------------------

    /**
     * Makes a self-signed certificate for the fixed hosts with keytool, a trust store holding the
     * JDK's CA certificates plus that certificate (set as javax.net.ssl.trustStore unless one is
     * set already), and an HTTPS listener. Under Robolectric, Conscrypt is the first security
     * provider, and the JDK's own TLS server then fails (its key exchange picks Conscrypt's XDH
     * generator), so the listener uses Conscrypt's TLS when Conscrypt is on the class path.
     * Failure (e.g. port 443 without root) leaves only the HTTP listener.
     */
    private static void startHttps() {
        int httpsPort = Integer.getInteger("standin.https.port", 443);
        if (httpsPort <= 0) {
            return;
        }
        try {
            tls = tls != null ? tls : makeTls();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", StandInServer::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            https = null;
            System.err.println("stand-in: no HTTPS listener on port " + httpsPort + ": " + e);
        }
    }

    private static SSLContext makeTls() throws Exception {
        char[] pass = "changeit".toCharArray();
        File ks = new File(dir, "standin-server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=aip.baidubce.com",
                "-ext", "SAN=dns:aip.baidubce.com,dns:api.fanyi.baidu.com,dns:scan-doc-sync-dev-APPID.cos.ap-shanghai.myqcloud.com,dns:localhost,ip:127.0.0.1",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                "-keypass", "changeit").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            key.load(in, pass);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            try (InputStream in = new FileInputStream(cacerts)) {
                ca.load(in, null);
            }
            for (String alias : Collections.list(ca.aliases())) {
                trust.setCertificateEntry(alias, ca.getCertificate(alias));
            }
        }
        trust.setCertificateEntry("standin", key.getCertificate("standin"));
        File ts = new File(dir, "standin-trust.p12");
        try (OutputStream out = new FileOutputStream(ts)) {
            trust.store(out, pass);
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", ts.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        System.setProperty("standin.trustStore", ts.getPath());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(key, pass);
        SSLContext context;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider")
                    .getConstructor().newInstance();
            context = SSLContext.getInstance("TLS", conscrypt);
        } catch (Throwable noConscrypt) {
            context = SSLContext.getInstance("TLS", "SunJSSE");
        }
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- requests ---------------------------------------------------------------------------

    /** One request: query, form fields (urlencoded or multipart/form-data), uploaded files, JSON body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> q = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), q);
            body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The token from the "token" header, "Authorization" header or "token" form field. */
        String token() {
            String t = header("token");
            if (t.isEmpty()) {
                t = header("Authorization").replaceFirst("^Bearer\\s+", "");
            }
            if (t.isEmpty()) {
                t = form.getOrDefault("token", "");
            }
            return t;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        String param(String name) {
            return form.containsKey(name) ? form.get(name) : q.getOrDefault(name, "");
        }

        Part file() {
            return files.isEmpty() ? null : files.get(0);
        }

        /** Base URL the client used, so that file URLs in answers reach this server again. */
        String base() {
            String host = header("Host");
            boolean tls = ex instanceof com.sun.net.httpserver.HttpsExchange;
            return host.isEmpty() ? baseUrl() : (tls ? "https://" : "http://") + host;
        }

        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (filename != null) {
                    files.add(new Part(name, filename, data));
                } else if (name != null) {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = decode(filename);
            this.data = data;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- answers ----------------------------------------------------------------------------

    /** A JSON object from name/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return a;
    }

    /** The backend's envelope: both code and status, a message and data. */
    static JsonObject ok(Object data) {
        return obj("code", 200, "status", 200, "message", "success", "data", data);
    }

    static JsonObject fail(int code, String message) {
        return obj("code", code, "status", code, "message", message, "error_code", code);
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    /** Saves bytes under the file folder and returns the URL that serves them. */
    static String saveFile(Req r, String name, byte[] data) throws IOException {
        String safe = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_"
                + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(dir, safe).toPath(), data);
        return r.base() + "/files/" + safe;
    }

    static File file(String servedName) {
        return new File(dir, new File(servedName).getName());
    }

    // ---- routing ----------------------------------------------------------------------------

    private static void serve(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Object answer = route(r);
            if (answer == null) {
                return; // answered already (files, COS, SSE)
            }
            if (answer instanceof String && ((String) answer).startsWith("<")) {
                send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(fail(500, String.valueOf(t))).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    private static Object route(Req r) throws Exception {
        String host = r.header("Host").toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        if (host.equals("aip.baidubce.com") || host.equals("api.fanyi.baidu.com")) {
            return Work.baidu(r);
        }
        String p = r.path;
        if (host.contains(".cos.")) { // the COS SDK's <bucket>.cos.<region>.myqcloud.com/<key>
            p = "/cos/" + host.substring(0, host.indexOf(".cos.")) + p;
        }
        if (p.startsWith("/files/")) {
            File f = file(decode(p.substring(7)));
            if (!f.isFile()) {
                send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] data = Files.readAllBytes(f.toPath());
                String range = r.header("Range");
                long from = range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : -1;
                if (from < 0) {
                    send(r.ex, 200, mime(f.getName()), data);
                } else if (from >= data.length) {
                    send(r.ex, 416, "text/plain", new byte[0]);
                } else {
                    // a resumed download: the rest of the file from the first byte asked for
                    r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    send(r.ex, 206, mime(f.getName()), java.util.Arrays.copyOfRange(data, (int) from, data.length));
                }
            }
            return null;
        }
        if (p.startsWith("/cos/")) {
            cosObject(r, decode(p.substring(5)));
            return null;
        }
        if (p.startsWith("/scanner/") || p.equals("/scan/api/upload/crop")) {
            return Work.route(r);
        }
        if (p.startsWith("/scan/")) {
            return Accounts.route(r);
        }
        return staticFile(r);
    }

    /** COS stand-in: PUT/GET/HEAD/DELETE of /cos/<bucket>/<key>. */
    private static void cosObject(Req r, String key) throws IOException {
        byte[] ok = new byte[0];
        switch (r.method) {
            case "PUT":
            case "POST":
                cos.put(key, r.body);
                r.ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
                send(r.ex, 200, "text/plain", ok);
                break;
            case "DELETE":
                cos.remove(key);
                send(r.ex, 204, "text/plain", ok);
                break;
            default:
                byte[] data = cos.get(key);
                if (data == null) {
                    send(r.ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                } else {
                    if ("HEAD".equals(r.method)) {
                        r.ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                    }
                    send(r.ex, 200, mime(key), data);
                }
        }
    }

    /** Bytes kept by the COS stand-in under keys starting with prefix (e.g. "<userId>/"). */
    static long cosSize(String prefix) {
        long size = 0;
        for (Map.Entry<String, byte[]> e : cos.entrySet()) {
            String key = e.getKey();
            String inBucket = key.contains("/") ? key.substring(key.indexOf('/') + 1) : key;
            if (inBucket.startsWith(prefix)) {
                size += e.getValue().length;
            }
        }
        return size;
    }

    static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".xls")) return "application/vnd.ms-excel";
        if (n.endsWith(".pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    // ---- HOST_COS static files --------------------------------------------------------------

    /**
     * The static host's files. Their names come from obfuscated string resources (R.string.dp for
     * the config, R.string.v_ for the update info, R.string.h0/gx/gz/gy/gw for the agreements), so
     * they are matched by form: a .htm(l) path or one naming an agreement gives an agreement page,
     * a path naming a version/update or a request with versionCode gives the update info, and
     * every other GET gives the remote config JSON.
     */
    private static Object staticFile(Req r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".html") || p.endsWith(".htm") || p.matches(".*(xieyi|yinsi|agreement|privacy|policy|protocol).*")) {
            return agreement(p);
        }
        if (r.q.containsKey("versionCode") || p.matches(".*(version|update).*")) {
            int code = 0;
            try {
                code = Integer.parseInt(r.q.getOrDefault("versionCode", "0"));
            } catch (NumberFormatException ignored) {
            }
            Object[] rel = release;
            if (rel != null && code < (Integer) rel[0]) {
                return obj("Code", 0, "Msg", "", "UpdateStatus", 1, "VersionCode", rel[0], "VersionName", rel[1],
                        "ModifyContent", "", "DownloadUrl", r.base() + "/files/release.apk", "ApkSize", rel[2], "ApkMd5", rel[3]);
            }
            // XUpdate's default answer form; UpdateStatus 0: the installed version is the latest.
            return obj("Code", 0, "Msg", "", "UpdateStatus", 0, "VersionCode", code, "VersionName", "",
                    "ModifyContent", "", "DownloadUrl", "", "ApkSize", 0, "ApkMd5", "", "appKey", r.q.getOrDefault("appKey", ""));
        }
        return config(r);
    }

    private static String agreement(String p) {
        String title;
        if (p.contains("yinsi") || p.contains("privacy")) {
            title = "隐私政策";
        } else if (p.contains("finish")) {
            title = "取消自动续费说明";
        } else if (p.contains("auto")) {
            title = "自动续费服务协议";
        } else if (p.contains("vip")) {
            title = "会员服务协议";
        } else {
            title = "用户协议";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>本页由本机替身服务器提供（" + p.replaceAll("[<>&\"]", "") + "）。</p></body></html>";
    }

    /** The remote config with every key the app reads; each quota has a value above 0. */
    static JsonObject config(Req r) {
        JsonObject ocr = obj("ocr_api_type", 2, "vip_text", 3, "vip_excel", 3, "vip_batch_count", 9, "vip_pdf_word", 3,
                "vip_folder_count", 5, "vip_page_type", 1, "vip_shijuan_v2", 3, "doc_to_word_count", 3, "our_api", "",
                "use_api_type", 0, "ocr_check_content", "0", "isQuanPinImage2Txt", false,
                "pdf_convert_max", 20 * 1024 * 1024, "pdf_convert_page_max", 100, "share_need_vip", false,
                "save_album_vip", false, "syn_show", true, "syn_auto_open", false,
                "kefu_url", r.base() + "/static/kefu.html", "qiye_id", "", "wx_app_oid", "", "gromore_open", false,
                "show_pdf_smw_logo", false, "repay_btn_txt", "立即开通", "repay_title", "限时优惠", "repay_index", 1,
                "show_repay_1", false, "vipactivity_back_show_repay_type", 0, "repay2_show_count", 1,
                "repay_back_msg", "优惠即将结束", "repay_back_time", "600", "repay_origin_price", "68",
                "repay_back_content", "开通会员，畅享全部功能", "isVipBtnScale", false, "show_back_dialog", false,
                "vip_btn_msg", "立即开通", "default_pay_type", 0, "rewardAdOpen", false, "showResumeChaNew", false,
                "hw_ad_versions", "", "pay_switch", true, "simple_mode", false, "bugly_app_id", "",
                "notshow_vip_channel", "", "notshow_vip_version", "", "force_login_channle", "", "force_login_version", "",
                "vip_show_agree_channel", "", "vip_show_agree_version", "", "hide_ad_channel", "", "hide_ad_version", "",
                "is_review_channle", "", "is_review_version", "");
        JsonObject ad = obj("AD_COUNT_CHA_IMAGE_ONE", 3, "AD_SPACE_CHA_IMAGE_ONE", 3, "AD_COUNT_CHA_IMAGE_FINISH", 3,
                "AD_SPACE_CHA_IMAGE_FINISH", 3, "AD_COUNT_CHA_TEXT_RESULT", 3, "TOUTIAO_KAI_ID", "",
                "TOUTIAO_KAI_RESUME_ID", "", "TT_CHA_IMAGE2TXT", "", "TT_CHA_IMAGE_ONE", "");
        JsonArray vipTypes = new JsonArray();
        String[][] plans = {{"月度会员", "18", "28", "vip_month"}, {"年度会员", "68", "128", "vip_year"},
                {"永久会员", "128", "298", "vip_forever"}};
        for (String[] plan : plans) {
            vipTypes.add(obj("name", plan[0], "price", plan[1], "price_original", plan[2], "msg", "", "memo", plan[0],
                    "paycode", plan[3], "button", "立即开通", "isround", 0, "round_type", 0, "openTrial", false));
        }
        return obj("ocr", ocr, "zjz", obj("price_one", "9.9", "price_code", "zjz_one"), "tt_ad", ad, "tt_ad_hw", ad,
                "vipTypes", vipTypes, "vipTypes2", vipTypes,
                "help", arr(obj("title", "如何识别文字？", "content", "拍照或导入图片后点击识别。")),
                "vip_desc", arr(obj("name", "批量识别", "vip_desc", "不限张数", "not_vip_Desc", "每次 9 张")),
                "review_desc", arr());
    }
}
