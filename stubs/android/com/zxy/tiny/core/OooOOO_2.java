// Stand-in for the Tiny image compression library (com.zxy.tiny): compresses picture files.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.download.listener2.ListListener;

/**
 * Compresses the source file(s) with {@link Tiny.FileCompressOptions}: {@link #compressSync()} on
 * the calling thread, {@link #OooOO0O} on a worker thread with the result list on the main thread.
 */
public class OooOOO_2 {
    private static final String TAG = "tiny";
    private static final int DEFAULT_QUALITY = 76;
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP};

    /** Kind of {@link #OooO0O0}. */
    public CompressEngine.SourceType OooO00o;
    /** A path, or a list of paths. */
    public Object OooO0O0;
    /** The options; null uses the defaults. */
    public Tiny.FileCompressOptions OooO0OO;

    public OooOOO_2 withOptions(Tiny.FileCompressOptions options) {
        OooO0OO = options;
        return this;
    }

    /** Compresses on this thread. For several sources: the last result, failed if any failed. */
    public FileResult compressSync() {
        List<String> sources = sources();
        FileResult last = new FileResult();
        boolean allOk = !sources.isEmpty();
        for (String src : sources) {
            last = compress(src, options(), sources.size() > 1);
            allOk &= last.success;
        }
        if (sources.isEmpty()) {
            last.throwable = new IllegalArgumentException("no source to compress");
        }
        last.success = allOk;
        return last;
    }

    /**
     * Compresses every source on a worker thread, then calls listener on the main thread with
     * whether all succeeded and the result paths of those that did.
     */
    public void OooOO0O(final ListListener listener) {
        final List<String> sources = sources();
        final Tiny.FileCompressOptions options = options();
        new Thread("tiny-compress") {
            @Override
            public void run() {
                final ArrayList<String> outfiles = new ArrayList<>();
                boolean ok = !sources.isEmpty();
                for (String src : sources) {
                    FileResult r = compress(src, options, true);
                    if (r.success) {
                        outfiles.add(r.outfile);
                    } else {
                        ok = false;
                    }
                }
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Tiny's FileBatchCallback receives the success flag, a String[] of
                            // outfiles and a Throwable. This listener gets only the flag and the
                            // paths that succeeded. The cause of a failure is therefore only
                            // logged, and the paths no longer line up with the sources by index.
                            listener.onListUpdated(success, outfiles);
                        }
                    }
                });
            }
        }.start();
    }

    private Tiny.FileCompressOptions options() {
        return OooO0OO != null ? OooO0OO : new Tiny.FileCompressOptions();
    }

    private List<String> sources() {
        List<String> list = new ArrayList<>();
        if (OooO0O0 instanceof String) {
            list.add((String) OooO0O0);
        } else if (OooO0O0 instanceof List) {
            for (Object o : (List<?>) OooO0O0) {
                if (o != null) {
                    list.add(o.toString());
                }
            }
        } else if (OooO0O0 instanceof String[]) {
            Collections.addAll(list, (String[]) OooO0O0);
        }
        return list;
    }

    private static FileResult compress(String src, Tiny.FileCompressOptions o, boolean severalSources) {
        FileResult result = new FileResult();
        try {
            File source = new File(src);
            if (!source.isFile()) {
                throw new IOException("no such file: " + src);
            }
            Bitmap.CompressFormat format = o.compressFormat != null ? o.compressFormat : formatOf(src);
            Bitmap bitmap = decode(src, o);
            byte[] bytes = encode(bitmap, format, o);
            bitmap.recycle();
            // Read before anything is written: the result may replace the source.
            Map<String, String> exif = o.isKeepExif && format == Bitmap.CompressFormat.JPEG
                    ? readExif(src) : null;

            File out = outputFile(source, format, o, severalSources);
            File parent = out.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // Written beside the target first, so a failure never leaves a half file (or source).
            File tmp = new File(out.getPath() + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmp);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            if (out.exists() && !out.delete() || !tmp.renameTo(out)) {
                tmp.delete();
                throw new IOException("cannot write " + out);
            }
            if (exif != null && !exif.isEmpty()) {
                writeExif(out, exif);
            }
            if (o.isDeleteOldFile && !source.getCanonicalPath().equals(out.getCanonicalPath())) {
                source.delete();
            }
            result.success = true;
            result.outfile = out.getPath();
            if (Tiny.getInstance().isDebug()) {
                Log.d(TAG, src + " (" + source.length() + ") -> " + out + " (" + out.length() + ")");
            }
        } catch (Throwable e) {
            result.success = false;
            result.throwable = e;
            Log.e(TAG, "compress " + src + " failed", e);
        }
        return result;
    }

    private static Bitmap.CompressFormat formatOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (p.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static String extensionOf(Bitmap.CompressFormat format) {
        return format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
    }

    private static Bitmap decode(String src, Tiny.FileCompressOptions o) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + src);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = OooOO0_2.OooO00o(o.config);
        int limit = o.isKeepSampling ? Integer.MAX_VALUE : screenLongSide();
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        opts.inSampleSize = 1;
        while (longSide / (opts.inSampleSize * 2) >= limit) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > limit) {
            float s = limit / (float) decodedLong;
            bitmap = scale(bitmap, s);
        }
        if (!o.isKeepExif) {
            bitmap = OooO0OO_2.OooO00o(exifDegrees(src), bitmap);
        }
        return bitmap;
    }

    private static int screenLongSide() {
        DisplayMetrics dm = Tiny.getInstance().getApplication().getResources().getDisplayMetrics();
        return Math.max(1280, Math.max(dm.widthPixels, dm.heightPixels));
    }

    private static int exifDegrees(String src) {
        try {
            int o = new ExifInterface(src).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap scale(Bitmap bitmap, float s) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Encodes at the asked quality, or, with a target size, lowers the quality in steps of 10
     * (down to 10) and then, unless the sampling is kept, the resolution by 20% at a time until
     * the bytes fit (or the picture is tiny).
     */
    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, Tiny.FileCompressOptions o) {
        if (o.size <= 0) {
            int quality = o.quality > 0 ? Math.min(100, o.quality) : DEFAULT_QUALITY;
            return encodeOnce(bitmap, format, quality);
        }
        long target = (long) (o.size * 1024);
        Bitmap current = bitmap;
        byte[] bytes;
        while (true) {
            int quality = format == Bitmap.CompressFormat.PNG ? 100 : 90;
            bytes = encodeOnce(current, format, quality);
            while (bytes.length > target && quality > 10 && format != Bitmap.CompressFormat.PNG) {
                quality -= 10;
                bytes = encodeOnce(current, format, quality);
            }
            if (bytes.length <= target || o.isKeepSampling
                    || Math.max(current.getWidth(), current.getHeight()) < 64) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, Math.round(current.getWidth() * 0.8f)),
                    Math.max(1, Math.round(current.getHeight() * 0.8f)), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bitmap) {
            current.recycle();
        }
        return bytes;
    }

    private static byte[] encodeOnce(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, bos);
        return bos.toByteArray();
    }

    private static File outputFile(File source, Bitmap.CompressFormat format, Tiny.FileCompressOptions o,
                                   boolean severalSources) {
        if (o.overrideSource || o.isReplaceOldFile) {
            return source;
        }
        File dir;
        if (o.outFilePath != null && !o.outFilePath.isEmpty()) {
            File given = new File(o.outFilePath);
            if (!severalSources && !given.isDirectory() && !o.outFilePath.endsWith("/")) {
                return given;
            }
            dir = given;
        } else {
            dir = new File(Tiny.getInstance().getApplication().getCacheDir(), "tiny");
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = extensionOf(format);
        File out = new File(dir, base + "_tiny" + ext);
        for (int i = 1; out.exists(); i++) {
            out = new File(dir, base + "_tiny" + i + ext);
        }
        return out;
    }

    private static Map<String, String> readExif(String src) {
        Map<String, String> tags = new HashMap<>();
        try {
            ExifInterface from = new ExifInterface(src);
            for (String tag : EXIF_TAGS) {
                String value = from.getAttribute(tag);
                if (value != null) {
                    tags.put(tag, value);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no EXIF read from " + src, e);
        }
        return tags;
    }

    private static void writeExif(File out, Map<String, String> tags) {
        try {
            ExifInterface to = new ExifInterface(out.getPath());
            for (Map.Entry<String, String> e : tags.entrySet()) {
                to.setAttribute(e.getKey(), e.getValue());
            }
            to.saveAttributes();
        } catch (IOException e) {
            Log.w(TAG, "EXIF not copied to " + out, e);
        }
    }
}
