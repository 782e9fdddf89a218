// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): one-click sign-in entry point.
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.ui.component.LoginAdapter;

/**
 * This build has no carrier one-click service: {@link #isVerifySupport()} answers false, and
 * {@link #preVerify} / {@link #verify} answer through onFailure with
 * {@link VerifyException#CODE_NOT_SUPPORTED}, so the app falls back to phone-number login.
 */
public final class FlyVerify {
    private static int timeOutMs = 5000;
    private static boolean debugMode;
    private static Class<? extends LoginAdapter> adapterClass;

    private FlyVerify() {
    }

    /** Whether one-click sign-in can be used on this device: never in this build. */
    public static boolean isVerifySupport() {
        return false;
    }

    public static void setTimeOut(int millis) {
        timeOutMs = millis;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The page adapter that would decorate the sign-in page. */
    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    public static void preVerify(final PreVerifyCallback callback) {
        if (callback == null) {
            return;
        }
        final VerifyException e = notSupported();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        if (callback == null) {
            return;
        }
        final VerifyException e = notSupported();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    private static VerifyException notSupported() {
        return new VerifyException(VerifyException.CODE_NOT_SUPPORTED,
                "one-click sign-in is not supported (no carrier verification service)");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
