package app.constants;

import android.content.Context;

/**
 * Image and PDF sizes and qualities shared by the scan, filter, OCR and export code.
 */
public final class AppConstants {

    /** Longest side, in pixels, that page images are decoded at for display, filters and export. */
    public static final int DEFAULT_VALUE = 2448;
    /** Decode size of the pages drawn in the image list pager. */
    public static final int PAGE_LIMIT = 2448;
    public static final int maxImageSize = 2448;
    public static final int maxSize = 2448;

    /** JPEG quality of the copy that is uploaded for OCR, Excel or question recognition. */
    public static final int imageQuality = 60;
    public static final int configValue = 60;

    /** JPEG quality of the "_edit" images written after filters and of filtered task images. */
    public static final int jpegQuality = 90;
    public static final int SAVE_OPTION = 90;

    /**
     * JPEG quality of the images placed into a PDF when no size was chosen (the "normal" size of
     * the PDF size dialog).
     */
    public static final int pdfSaveType = 100;
    public static final int DEFAULT_FLAG = 100;
    public static final int defaultSize = 100;

    /** Pages kept alive on each side of the current one in the paper pagers. */
    public static final int offscreenPages = 1;

    private static Context appContext;

    private AppConstants() {
    }

    /** Keeps the application context; called once from MainActivity.onCreate. */
    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
