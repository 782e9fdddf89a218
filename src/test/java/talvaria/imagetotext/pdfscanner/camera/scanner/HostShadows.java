package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * What Robolectric, the app's host here, lacks for MainActivity's tabs: they are child activities
 * of LocalActivityManager, which launches them through the ActivityThread's application and system
 * context and asks whether an intent belongs to the SDK sandbox (it never does here).
 */
public final class HostShadows {

    private HostShadows() {
    }

    /** Gives Robolectric's ActivityThread the application, so that LocalActivityManager can start children. */
    public static void prepareActivityThread() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ReflectionHelpers.setField(thread, "mInitialApplication", app);
        ReflectionHelpers.setField(thread, "mSystemContext", ((android.app.Application) app).getBaseContext());
    }

    /**
     * Robolectric makes a new Application for every test in one process, while ScannerApplication installs
     * Picasso's process-wide singleton once and refuses a second one, as on a device, and the app caches its
     * preference wrappers for the process: clear both after a test.
     */
    public static void releaseProcessSingletons() {
        ReflectionHelpers.setStaticField(com.squareup.picasso.Picasso.class, "singleton", null);
        // the app's cached preference wrappers, which hold the previous test's preferences
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(app.document.SpUtils.class, "instances")).clear();
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
