package document;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the display language of the running app.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Uses language / country (for example "en", "US") for the activity and the application from
     * now on; screens opened afterwards load their texts in that language.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Activity activity, String language, String country) {
        if (activity == null || language == null) {
            return;
        }
        Locale locale = new Locale(language, country == null ? "" : country);
        Locale.setDefault(locale);
        apply(activity.getResources(), locale);
        Context app = activity.getApplicationContext();
        if (app != null) {
            apply(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
