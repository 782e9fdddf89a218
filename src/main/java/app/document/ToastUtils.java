/*
 * Each public wrapper only fixes a duration and hands off to makeToast. The resource path resolves
 * the id to text and joins the text path. The text path drops null contexts and empty text,
 * switches to the application context, and gets onto the main thread. On the main thread, showNow
 * swaps the single lastToast. lastToast is the only shared state, and it is touched only on the
 * main thread, so no locking is needed.
 */
package app.document;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short (or long) toasts from any thread. Messages are given either as text
 * ({@code (Context, String)}) or as a string resource id ({@code (int, Context)}); the
 * different method names used across the screens all end up in {@link #makeToast}.
 * A new toast cancels the one still on screen, so quick repeats don't queue up.
 */
public final class ToastUtils {

    /**
     * Created once at class load and bound to the main looper, so anything posted here from a
     * worker thread runs where Toast creation and the lastToast swap are allowed.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Holds the toast most recently shown, built on the application context where one exists; it
     * is read and replaced only inside showNow.
     */
    private static Toast lastToast;

    private ToastUtils() {
    }

    // ---- text messages -------------------------------------------------------------------

    public static void showToast(Context context, String message) {
        // The text wrappers down to showWarningToast differ only in name, so error and warning
        // variants look exactly like plain ones.
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showTextToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void toastText(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showInfoToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Long toast, for messages the user should have time to read. */
    public static void showToastLong(Context context, String message) {
        // The only text variant with LENGTH_LONG; every resource variant is short.
        makeToast(context, message, Toast.LENGTH_LONG);
    }

    // ---- string resources ----------------------------------------------------------------

    public static void showToast(int resId, Context context) {
        // The resource overloads take (int, Context), the reverse of the text overloads' (Context,
        // String), so showToast, show and showErrorToast are picked by argument types alone.
        makeToast(context, resId);
    }

    public static void show(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showRes(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showResToast(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showResource(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showToastRes(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showTextRes(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void toastRes(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showMessageRes(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showSuccessToast(int resId, Context context) {
        makeToast(context, resId);
    }

    public static void showErrorToast(int resId, Context context) {
        makeToast(context, resId);
    }

    // ---- implementation ------------------------------------------------------------------

    private static void makeToast(Context context, int resId) {
        // Checked here because getString below needs the context; an id that names no string makes
        // getString throw, and that is not caught.
        if (context == null) {
            return;
        }
        // The resolved text then meets the same empty-text check as direct text, so an empty
        // string resource shows nothing.
        makeToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void makeToast(Context context, final String message, final int duration) {
        // TextUtils.isEmpty is true for both null and "", so neither produces a toast or cancels
        // the current one.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // the application context keeps a finishing activity from leaking through the toast
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        final Context toastContext = appContext != null ? appContext : context;
        // On the main thread the toast is shown before this call returns; from any other thread it
        // is posted and appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(toastContext, message, duration);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(toastContext, message, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String message, int duration) {
        // Cancelling first means three calls in quick succession leave only the third toast on
        // screen.
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, duration);
        lastToast.show();
    }
}
