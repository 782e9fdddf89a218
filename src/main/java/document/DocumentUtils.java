package document;

import android.app.Activity;

import app.document.FileUtils;

import com.obmeren.publicklib.model.PubDevice;

/** Helpers of the one-page document screens. */
public final class DocumentUtils {

    private DocumentUtils() {
    }

    /** The width a feed ad gets on these screens: the screen's width in pixels. */
    public static float getNativeAdWidth(Activity activity) {
        return PubDevice.width(activity);
    }

    /** The title shown for a document: the display name of its list file. */
    public static String getTitle(String listPath) {
        return FileUtils.getDisplayName(listPath);
    }
}
