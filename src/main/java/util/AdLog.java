package util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

import app.log.AppLog;

import holder.ViewHolder;
import holder.ViewHolderFactory;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BannerGuideHolder;

/**
 * Ad-side log switch and the small shared helpers that ad, pay and PDF code use next to it
 * (page sizes, dp conversion, ids). An instance carries no state of its own; as a banner holder
 * factory it makes the BannerBean page holders (BannerGuideHolder with view type 0).
 */
public class AdLog implements ViewHolderFactory {
    /**
     * Portrait page sizes offered for PDF export.
     */
    public static final Rectangle A3 = PageSize.A3;
    public static final Rectangle A4 = PageSize.A4;
    public static final Rectangle A5 = PageSize.A5;

    /**
     * The same sizes under the names the PDF preview uses: A4, A3, A5 in that order.
     */
    public static final Rectangle primaryPageSize = A4;
    public static final Rectangle secondaryPageSize = A3;
    public static final Rectangle tertiaryPageSize = A5;

    /**
     * ActivityThread.currentApplication, looked up once by reflection and cached here.
     */
    public static Method currentApplicationMethod;

    private static String sessionId;

    public AdLog() {
    }

    @Override
    public ViewHolder createViewHolder() {
        return new BannerGuideHolder(0);
    }

    // ---- log ----

    public static void log(String message) {
        AppLog.logDebug("AdLog", message);
    }

    public static void debug(String message) {
        log(message);
    }

    // ---- checks ----

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when shared external storage is mounted and writable.
     */
    public static boolean isEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when external storage is usable and path is empty (no particular file asked for) or
     * names an existing file there.
     */
    public static boolean isValidPath(String path) {
        return isEnabled() && (TextUtils.isEmpty(path) || new File(path).exists());
    }

    /**
     * Download events are recorded for every known model.
     */
    public static boolean isEventEnabled(Object model) {
        return model != null;
    }

    /**
     * Primitive, wrapper, string-like and numeric types, which are written as their toString.
     */
    public static boolean isSimpleType(Class<?> type) {
        if (type == null) {
            return false;
        }
        return type.isPrimitive()
                || CharSequence.class.isAssignableFrom(type)
                || Number.class.isAssignableFrom(type)
                || type == Boolean.class
                || type == Character.class;
    }

    // ---- values ----

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * fraction of the way from start to end, for example (0.5, 10, 20) gives 15.
     */
    public static int interpolate(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * An id made once per process, the same on every call.
     */
    public static synchronized String sessionId() {
        if (sessionId == null) {
            sessionId = generateUuid();
        }
        return sessionId;
    }

    /**
     * Called where the code decodes its own hidden strings and keys (DialogStyler). Those are not
     * decoded in this build, so this always refuses.
     */
    public static byte[] decodeToBytes(String encoded) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
