package app.document;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File checks and small file jobs: reading bundled texts (assets) and files, existence checks,
 * share URIs, copies, digests, and the watermark / logo bitmaps shown to users without VIP.
 */
public final class FileCheckUtils {

    private FileCheckUtils() {
    }

    // ---- reading texts -------------------------------------------------------------------------

    /**
     * Text of a bundled asset ("formatdata_all.json", "text_cache/config"), or of a file when the
     * name is the path of an existing file. "" when neither can be read.
     */
    public static String readText(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File file = new File(name);
        if (file.isAbsolute() && file.isFile()) {
            return FileUtils.readFile(name);
        }
        return readAsset(context, name);
    }

    public static String readAssetText(Context context, String name) {
        return readText(context, name);
    }

    public static String readTextFile(Context context, String name) {
        return readText(context, name);
    }

    public static String readCacheText(Context context, String name) {
        return readText(context, name);
    }

    /** The bundled VIP page config ("text_cache/config..."), as text. */
    public static String vipFolderCount(Context context, String name) {
        return readText(context, name);
    }

    private static String readAsset(Context context, String name) {
        if (context == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** Whole file as UTF-8 text, "" when it cannot be read (for a folder, too). */
    public static String readFileText(String path) {
        return FileUtils.readFile(path);
    }

    public static String readFileData(String path) {
        return FileUtils.readFile(path);
    }

    public static byte[] readFileBytes(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return readAll(in);
        } finally {
            closeQuietly(in);
        }
    }

    // ---- checks --------------------------------------------------------------------------------

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** An existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean isValidPath(String path) {
        return isValidFile(path);
    }

    /** Whether image info such as "1080x1920" (see FileUtils.readInfo) describes a readable image. */
    public static boolean isValid(String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        int x = info.indexOf('x');
        if (x <= 0 || x == info.length() - 1) {
            return false;
        }
        try {
            return Integer.parseInt(info.substring(0, x).trim()) > 0
                    && Integer.parseInt(info.substring(x + 1).trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Page path without its derived-copy suffix ("_edit", "_crop", "_temp", "_sj"). */
    public static String toBaseName(String path) {
        return FileUtils.getBasePath(path);
    }

    /** Lower-case extension without the dot, null when there is none. */
    public static String getFileExtension(String path) {
        return ImageBytesUtils.getFileExtension(path);
    }

    /** Size in bytes, 0 for a missing file. */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** Size as readable text, e.g. "1.2 MB". */
    public static String getFileSizeText(String path) {
        return FileUtils.formatFileSize(getFileSize(path));
    }

    /** MD5 of the file content as lower-case hex, "" when it cannot be read. */
    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** "yyyy-MM-dd HH:mm" of a sync time in milliseconds; "" before the first sync. */
    public static String formatSyncTime(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    // ---- share URIs ----------------------------------------------------------------------------

    /** Content URI of a file through the app's FileProvider. */
    public static Uri getShareUri(Context context, String path) {
        return ImageBytesUtils.getFileUri(context, path);
    }

    /** Content URIs of the existing files among the paths, in order. */
    public static ArrayList<Uri> buildShareUris(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (paths == null) {
            return uris;
        }
        for (String path : paths) {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                uris.add(getShareUri(context, path));
            }
        }
        return uris;
    }

    public static ArrayList<Uri> getShareUris(Context context, List<String> paths) {
        return buildShareUris(context, paths);
    }

    public static ArrayList<Uri> getImageShareUris(Context context, List<String> paths) {
        return buildShareUris(context, paths);
    }

    // ---- copies and saving ---------------------------------------------------------------------

    /** Local file path for a picked URI: the file itself, or a copy in the temp folder. */
    public static String getFilePath(Context context, Uri uri) {
        File file = FileUtils.getFileFromUri(context, uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Copies a file into the temp folder and returns a URI of the copy (the source stays as is). */
    public static Uri copyToTempUri(Context context, String path) {
        File source = new File(path);
        File target = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + "_" + source.getName());
        try {
            FileInputStream in = new FileInputStream(source);
            try {
                writeStream(in, target);
            } finally {
                closeQuietly(in);
            }
            return Uri.fromFile(target);
        } catch (IOException e) {
            e.printStackTrace();
            return Uri.fromFile(source);
        }
    }

    /** Copies the content behind a content:// URI string into the file at targetPath. */
    public static void copyUriToFile(Context context, String uri, String targetPath) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            writeStream(in, new File(targetPath));
        } finally {
            closeQuietly(in);
        }
    }

    /** Path for a file to save and share, in the app's pictures folder (cache when unavailable). */
    public static String getSavePath(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "share");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /** Writes the bitmap as PNG for ".png" paths and as JPEG otherwise; false on failure. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Decodes base64 data (an optional "data:...;base64," prefix is dropped) into a file. */
    public static boolean saveBase64ToFile(String base64, String path) {
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(path)) {
            return false;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        OutputStream out = null;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    // ---- watermark and logo --------------------------------------------------------------------

    /** The app icon as a bitmap, shown as the logo on PDF pages of users without VIP. */
    public static Bitmap loadLogoBitmap(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            return toBitmap(icon);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A transparent square with the app name written diagonally in grey, laid over the share
     * thumbnails of users without VIP.
     */
    public static Bitmap createWatermarkBitmap(Activity activity) {
        int size = 400;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(90, 128, 128, 128));
        paint.setTextSize(36f);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = AppInfo.getAppName(activity);
        if (TextUtils.isEmpty(text)) {
            text = activity.getPackageName();
        }
        canvas.rotate(-30f, size / 2f, size / 2f);
        for (int row = -1; row <= 3; row++) {
            canvas.drawText(text, size / 2f, row * 120f + 60f, paint);
        }
        return bitmap;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- streams -------------------------------------------------------------------------------

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void writeStream(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
