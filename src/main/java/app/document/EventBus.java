package app.document;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.obmeren.publicklib.PubBaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's one entry point to the greenrobot event bus (EventBus.getDefault()), together with the
 * small naming, zip, screen and theme helpers that the screens call next to register/unregister.
 */
public final class EventBus {
    public static final int BUFFER_SIZE = 2048;

    /**
     * Operator types returned by getOperatorType.
     */
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private EventBus() {
    }

    // ---- event bus ----

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Registers the subscriber once; a second call for the same subscriber does nothing. A
     * subscriber without any @Subscribe method is not registered (greenrobot would throw).
     */
    public static void register(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (org.greenrobot.eventbus.EventBusException e) {
            app.log.Logger.logErrorWithThrowable("register failed: " + subscriber.getClass().getName(), e);
        }
    }

    public static void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    // ---- default names ----

    /**
     * Title of a new document: the localized new-file label, a space, then the current time as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDefaultTitle() {
        String label = PubBaseApplication.instance.getString(com.me.maccount.R.string.image_new_file);
        return label + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getDefaultDocTitle() {
        return getDefaultTitle();
    }

    /**
     * Title shown for the temporary camera document.
     */
    public static String getCurrentPath() {
        return getDefaultTitle();
    }

    /**
     * Default name offered when documents are merged.
     */
    public static String getDefaultName() {
        return getDefaultTitle();
    }

    public static String getDefaultMergeName() {
        return getDefaultTitle();
    }

    public static String defaultMergeName() {
        return getDefaultTitle();
    }

    public static String newDocName() {
        return getDefaultTitle();
    }

    /**
     * Name of a newly saved document.
     */
    public static String generateDocName() {
        return getDefaultTitle();
    }

    /**
     * PDF name used when the caller gave none.
     */
    public static String defaultFileName() {
        return getDefaultTitle();
    }

    /**
     * A name made of the current time to the millisecond ("yyyyMMddHHmmssSSS"), usable as a file
     * or folder name.
     */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * A name for a temporary file, such as "temp_20240101120000000".
     */
    public static String newTempName() {
        return "temp_" + newFileName();
    }

    /**
     * The last path segment, for example "/a/b/c.pdf" gives "c.pdf" and "/a/b/" gives "b".
     */
    public static String getEntryName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String p = path;
        while (p.length() > 1 && p.endsWith(File.separator)) {
            p = p.substring(0, p.length() - 1);
        }
        int index = p.lastIndexOf(File.separator);
        return index >= 0 ? p.substring(index + 1) : p;
    }

    /**
     * The last path segment without its extension, for example "/a/b/c.json" gives "c".
     */
    public static String getFileName(String path) {
        String name = getEntryName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    // ---- directories ----

    /**
     * Public directory that documents are saved to for the user (the Downloads folder).
     */
    public static String getSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return PubBaseApplication.instance.getCacheDir().getAbsolutePath();
    }

    // ---- text ----

    /**
     * UTF-8 text as Base64 without line breaks, as the text-to-docx request expects. Empty or null
     * text gives "".
     */
    public static String encodeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String prepareText(String text) {
        return encodeText(text);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text; null gives "".
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Trimmed and upper-cased (Locale.US); null gives "".
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toUpperCase(Locale.US);
    }

    // ---- screen ----

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Applies the theme for a color name from the settings ("blue", "dark", "pink", ...): the style
     * "AppTheme_<color>" of the app, when it exists. Call before setContentView. An unknown color
     * keeps the manifest theme.
     */
    public static void applyThemeColor(Activity activity, String color) {
        if (activity == null || TextUtils.isEmpty(color)) {
            return;
        }
        int styleId = activity.getResources().getIdentifier("AppTheme_" + color, "style", activity.getPackageName());
        if (styleId != 0) {
            activity.setTheme(styleId);
        }
    }

    public static void setThemeColor(Activity activity, String color) {
        applyThemeColor(activity, color);
    }

    public static void applyTheme(Activity activity, String color) {
        applyThemeColor(activity, color);
    }

    /**
     * Drawable id for a drawable (or mipmap) name of the app, or 0 when there is none.
     */
    public static int resolveIconResource(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = PubBaseApplication.instance;
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }

    /**
     * Mobile operator of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 otherwise.
     */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return OPERATOR_UNKNOWN;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_TELECOM;
            default:
                return OPERATOR_UNKNOWN;
        }
    }

    // ---- document pages ----

    /**
     * True when the page at position of a document JSON ("img" array of page names, "text" object
     * of recognised text by page name) has recognised text.
     */
    public static boolean shouldShowAction(int position, JSONObject doc) {
        if (doc == null) {
            return false;
        }
        JSONArray img = doc.optJSONArray("img");
        JSONObject text = doc.optJSONObject("text");
        if (img == null || text == null || position < 0 || position >= img.length()) {
            return false;
        }
        String name = img.optString(position, "");
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(text.optString(name, ""));
    }

    public static boolean isVisibleAt(int position, JSONObject doc) {
        return shouldShowAction(position, doc);
    }

    // ---- zip ----

    /**
     * Writes the files to a new zip at zipPath. With numbered true the entries are named 1, 2, 3,
     * ... in list order with each file's extension (page images often share a name); otherwise each
     * entry is the file name. Missing files are skipped. Returns false when nothing could be
     * written.
     */
    public static boolean zipFiles(String zipPath, List<String> paths, boolean numbered) {
        if (TextUtils.isEmpty(zipPath) || paths == null || paths.isEmpty()) {
            return false;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int written = 0;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            int index = 0;
            for (String path : paths) {
                index++;
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                String name = getEntryName(path);
                if (numbered) {
                    int dot = name.lastIndexOf('.');
                    name = index + (dot > 0 ? name.substring(dot) : "");
                }
                out.putNextEntry(new ZipEntry(name));
                copy(file, out);
                out.closeEntry();
                written++;
            }
        } catch (IOException e) {
            app.log.Logger.logErrorWithThrowable("zipFiles failed: " + zipPath, e);
            return false;
        }
        return written > 0;
    }

    /**
     * Adds file (or a whole folder, recursively) to out. Entry names are the paths with the first
     * baseLength characters (the parent folder's path) and the separator after them cut off.
     */
    public static void zipDirectory(ZipOutputStream out, File file, int baseLength) throws IOException {
        String name = file.getAbsolutePath().substring(Math.min(baseLength, file.getAbsolutePath().length()));
        while (name.startsWith(File.separator)) {
            name = name.substring(1);
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return;
            }
            for (File child : children) {
                zipDirectory(out, child, baseLength);
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            copy(file, out);
            out.closeEntry();
        }
    }

    private static void copy(File file, ZipOutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE)) {
            int count;
            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
