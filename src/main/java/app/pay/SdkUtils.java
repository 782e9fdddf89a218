/*
 * Static helpers for result strings of the form key={value};key={value}: parse them into a map,
 * pick out one value by tag, or pull the externalSdkData entry. The rest extract a zip file into a
 * directory and map the active network to a network-type value. formatResult builds default
 * entries and replaces them with the parsed map when parsing succeeds. The methods keep no state
 * between calls.
 */
package app.pay;

import app.ui.AdEventDispatcher;

import stats.StatLogger;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.sdk.m.l.c;
import com.alipay.sdk.m.y.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.BitmapUtil;

import core.PayContext;

public final class SdkUtils {
    public static SdkUtils instance;

    // Parses "key={value};key={value}" into a map.
    public static HashMap parseResult(String source) {
        // For each ";"-separated part, the key is the text before the first "={", and the value
        // runs from the end of the string AdEventDispatcher.passwordKey returns, located within
        // the part, up to the last "}". A part without "={" or "}" makes substring throw and fails
        // the whole parse; a repeated key keeps its last value.
        String[] parts = source.split(";");
        HashMap map = new HashMap();
        for (String part : parts) {
            String key = part.substring(0, part.indexOf("={"));
            String match = AdEventDispatcher.passwordKey(key, "={");
            int start = part.indexOf(match);
            String value = part.substring(start + match.length(), part.lastIndexOf("}"));
            map.put(key, value);
        }
        return map;
    }

    public static HashMap formatResult(PayContext ctx, String raw) {
        // These defaults survive only when parseResult throws, since a successful parse replaces
        // the whole map.
        c status = c.a(c.e.c());
        HashMap result = new HashMap();
        result.put("resultStatus", Integer.toString(status.c()));
        result.put("memo", status.b());
        result.put("result", "");
        try {
            result = parseResult(raw);
        } catch (Throwable e) {
            StatLogger.logError(ctx, "biz", "FormatResultEx", e);
        }
        return result;
    }

    public static void unzip(String src, String dest) throws IOException {
        // dest is created when missing; files already inside it are overwritten by entries with
        // the same name.
        File destDir = new File(dest);
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException(AdEventDispatcher.concat("Failed to create destination directory: ", dest));
        }
        try (FileInputStream fis = new FileInputStream(src); ZipInputStream zis = new ZipInputStream(fis)) {
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) break;
                File file = new File(destDir, entry.getName());
                // An entry that resolves to dest itself, such as "./", also fails the check below,
                // since its canonical path lacks the trailing separator.
                String canonDest = destDir.getCanonicalPath();
                String canonEntry = file.getCanonicalPath();
                // Reject entries that would be written outside the destination directory.
                if (!canonEntry.startsWith(canonDest + File.separator)) {
                    throw new IOException("Zip entry is trying to escape the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        throw new IOException("Failed to create directory: " + file.getAbsolutePath());
                    }
                } else {
                    // Parent directories are created here too, because an archive need not list
                    // directory entries before their files.
                    File parent = file.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create parent directory: " + parent.getAbsolutePath());
                    }
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, which ends the copy;
                        // closeEntry then moves on to the next entry.
                        while ((len = zis.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                    }
                }
                zis.closeEntry();
            }
        }
    }

    public static void logThrowable(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            sw.toString();
        } catch (Throwable ignored) {
        }
    }

    public static void logPair(String key, String value) {
        String v = value;
        if (v == null) {
            v = "";
        }
        String.format("[%s][%s]", key, v);
    }

    /**
     * Returns the first value whose key equals tag, either at the start or after a ";", so tag
     * "mo" does not match "memo". The tag is read as regex syntax, not literally. Example:
     * "a={1};memo={ok}" with tag "memo" gives "ok"; no match or an error gives "?".
     */
    public static String findValue(String source, String tag) {
        try {
            Pattern p = Pattern.compile("(^|;)" + tag + "=\\{([^}]*?)\\}");
            Matcher m = p.matcher(source);
            if (m.find()) {
                return m.group(2);
            }
        } catch (Throwable err) {
            logThrowable(err);
        }
        return "?";
    }

    /**
     * Splits on ";" and then on the first "=", keeping the last entry whose trimmed key is
     * externalSdkData; "a={x}; externalSdkData={abc}" gives "abc". A value shorter than two
     * characters makes substring throw, so the value found so far, or null, is returned.
     */
    public static String extractExternalSdkData(String source) {
        String result = null;
        try {
            String[] entries = source.split(";");
            for (String raw : entries) {
                String[] kv = raw.split("=", 2);
                if (kv.length != 2) {
                    continue;
                }
                String key = kv[0].trim();
                String val = kv[1].trim();
                if (!TextUtils.equals(key, "externalSdkData")) {
                    continue;
                }
                // Strip the surrounding braces.
                result = val.substring(1, val.length() - 1);
            }
            return result;
        } catch (Throwable t) {
            logThrowable(t);
            return result;
        }
    }

    public static i getNetworkType(Context ctx) {
        try {
            NetworkInfo info = BitmapUtil.getActiveNetworkInfo(ctx);
            // Type 0 is mobile, mapped by subtype. Type 1 is Wi-Fi. No network, any other type or
            // an exception gives NONE (i.r).
            if (info != null && info.getType() == 0) {
                return i.a(info.getSubtype());
            } else if (info != null && info.getType() == 1) {
                return i.c;
            } else {
                return i.r;
            }
        } catch (Exception e) {
            return i.r;
        }
    }
}
