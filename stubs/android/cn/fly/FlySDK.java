// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): SDK set-up.
package cn.fly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app key / secret and context, and records the user's privacy-policy answer. This
 * stand-in talks to no carrier: one-click sign-in is reported as not supported (see FlyVerify).
 */
public final class FlySDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;

    private FlySDK() {
    }

    public static void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    /** The application context given to {@link #init}. */
    public static Context getContext() {
        return context;
    }

    /** Records whether the user accepted the privacy policy; callback hears it was stored. */
    public static void submitPolicyGrantResult(final OperationCallback<Void> callback, boolean granted) {
        policyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }
}
