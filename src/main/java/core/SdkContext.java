package core;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.publicklib.PubBaseApplication;

/**
 * Context of the pay SDK code: the application context and the app id its records carry. Until
 * init is called the running application (PubBaseApplication.instance) and its package name are
 * used.
 */
public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    public Context context;
    private String appId;

    private SdkContext() {
        if (PubBaseApplication.instance != null) {
            context = PubBaseApplication.instance;
        }
    }

    public static SdkContext getInstance() {
        if (INSTANCE.context == null && PubBaseApplication.instance != null) {
            INSTANCE.context = PubBaseApplication.instance;
        }
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.appId = appId;
    }

    /** The app id given to init, else the package name, else "". */
    public String appId() {
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return context != null ? context.getPackageName() : "";
    }
}
