package core;

import android.content.Context;

/**
 * The context of one Alipay pay call: the application context, whether the pay screen was
 * created, and whether the call fell back to the result it had at hand.
 */
public class PayContext {
    public final Context appContext;
    /** Set once the pay screen has been created. */
    public boolean created;
    /** Set when the call ended with the fallback result because the pay screen never came up. */
    public boolean fallback;

    public PayContext(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
    }
}
