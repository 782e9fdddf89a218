/*
 * Creates one shared instance on first use, with a PrefsStore over a file named after the package
 * plus ".guide", taking the application context from the given MainActivity.
 */
package prefs;

import android.content.Context;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public final class GuideManager {

    public static GuideManager instance, secondaryInstance;
    public PrefsStore prefs;

    public static GuideManager getInstance(MainActivity activity) {
        if (instance == null) {
            instance = new GuideManager();
            Context context = activity.getApplicationContext();
            instance.prefs = new PrefsStore(context.getPackageName() + ".guide", context);
        }
        return instance;
    }
}
