package app.document;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the PDF screens pick page numbers and page sizes from the bottom popup (PdfPagePopup)
 * instead of a radio-list dialog. The V5 screen set uses the popup; a value saved under
 * KEY in the user settings overrides that.
 */
public final class PopupPreference {
    public static final String KEY = "_pdf_select_popup_";

    private PopupPreference() {
    }

    public static boolean isEnabled(Activity activity) {
        boolean byScreenSet = "v5".equals(PackageInfoUtils.getChannel(activity));
        return activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getBoolean(KEY, byScreenSet);
    }
}
