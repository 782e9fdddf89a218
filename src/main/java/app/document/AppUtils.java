package app.document;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import app.log.Logger;

import java.io.File;

import org.json.JSONObject;

/**
 * App-wide helpers: event posting, the recycle folder of the document store, screen metrics,
 * theme and package information. The document store itself is FileUtils; the helpers here only
 * add what the recycle list, the count screens and the theme screen need on top of it.
 */
public final class AppUtils {

    /** Root folder of the document store (jsonData), read when this class is loaded. */
    public static String RESOURCE_PATH = FileUtils.appRootPath;

    private AppUtils() {
    }

    // ------------------------------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------------------------------

    /** Posts the event to the default EventBus; a null event is ignored. */
    public static void post(Object event) {
        if (event == null) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public static void postEvent(Object event) {
        post(event);
    }

    // ------------------------------------------------------------------------------------------
    // Text
    // ------------------------------------------------------------------------------------------

    /**
     * The text in the form the text-to-docx request takes it (UTF-8 as Base64 without line
     * breaks); empty or null text gives "".
     */
    public static String readText(String text) {
        return EventBus.encodeText(text);
    }

    /** Content of a text file, "" when it cannot be read. */
    public static String readFileText(String path) {
        return FileUtils.readFile(path);
    }

    // ------------------------------------------------------------------------------------------
    // Recycle folder
    // ------------------------------------------------------------------------------------------

    /** Path of name inside the recycle folder ("" gives the folder itself). */
    public static String getRecyclePath(String name) {
        return FileUtils.getRecyclePath(name);
    }

    /** Creates the recycle folder (or the named sub folder) when it does not exist yet. */
    public static void prepareRecyclePath(String name) {
        File dir = new File(FileUtils.getRecyclePath(name));
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.logObject("prepareRecyclePath: cannot create " + dir.getPath());
        }
    }

    /** Path of a page image name in the image folder. */
    public static String getImagePath(String name) {
        return FileUtils.getImagePath(name);
    }

    /**
     * Creation time of a document: its "date_create" field, or the file's modification time when
     * the field is missing or not positive.
     */
    public static long getCreateTime(JSONObject doc, File file) {
        long created = doc == null ? 0 : doc.optLong("date_create", 0);
        if (created <= 0 && file != null) {
            created = file.lastModified();
        }
        return created;
    }

    /** The label of a document type, the string resource "camera_type_<type>" ("" if none). */
    public static String getTypeString(int type, Activity activity) {
        if (activity == null) {
            return "";
        }
        int id = activity.getResources().getIdentifier("camera_type_" + type, "string", activity.getPackageName());
        return id == 0 ? "" : activity.getString(id);
    }

    /**
     * Moves a document or folder from the recycle folder back into the document folder under the
     * same name; a name already used there gets a "_1", "_2" ... suffix so nothing is overwritten.
     */
    public static void recoverDoc(Activity activity, String recyclePath) {
        if (TextUtils.isEmpty(recyclePath) || !new File(recyclePath).exists()) {
            return;
        }
        String target = FileUtils.getDocPath(FileUtils.getFileName(recyclePath));
        String candidate = target;
        int index = 1;
        while (new File(candidate).exists()) {
            candidate = target + "_" + index;
            index++;
        }
        File parent = new File(candidate).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileUtils.renameFile(recyclePath, candidate);
        Logger.logObject("recoverDoc: " + recyclePath + " -> " + candidate);
    }

    /** Deletes a document (its JSON and page images) or a folder for good. */
    public static void deleteDoc(String path) {
        FileUtils.deleteDoc(path);
    }

    // ------------------------------------------------------------------------------------------
    // Views and screen
    // ------------------------------------------------------------------------------------------

    /** The centre of the view on screen, where popup menus are anchored. */
    public static Point getViewLocation(View view) {
        return FileUtils.getViewLocation(view);
    }

    /** Enables or disables the group and every view in it; disabled views are dimmed. */
    public static void setViewGroupEnabled(ViewGroup group, boolean enabled) {
        FileUtils.setViewGroupEnabled(group, enabled);
    }

    /**
     * Width of the screen in pixels, the factor that turns the relative box positions of the
     * count screens into displayed positions.
     */
    public static double getScale(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    /**
     * Title of a new document: the localized new-file label and the current time.
     */
    public static String getDefaultTitle() {
        return EventBus.getDefaultTitle();
    }

    /**
     * Applies the chosen theme: the night mode follows the system when dark mode is allowed and
     * is off otherwise; the colour style is set on the activity.
     */
    public static void applyTheme(Activity activity, String themeColor, boolean allowDark) {
        AppCompatDelegate.setDefaultNightMode(allowDark
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
        EventBus.applyThemeColor(activity, themeColor);
    }

    // ------------------------------------------------------------------------------------------
    // Package
    // ------------------------------------------------------------------------------------------

    /** Package information of this app, or null when the package manager cannot give it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logObject("getPackageInfo: " + e.getMessage());
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Nested types
    // ------------------------------------------------------------------------------------------

    /** Camera screen helpers shared by the camera loader (app.pay.BitmapLoader) and its users. */
    public static final class BitmapLoader {

        private BitmapLoader() {
        }

        /**
         * Short side over long side of the screen, so about 0.46 for a 1080 x 2340 phone and
         * 0.75 for a 4:3 tablet, in either orientation.
         */
        public static double getAspectRatio(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int longSide = Math.max(width, height);
            if (longSide == 0) {
                return 0;
            }
            return (double) Math.min(width, height) / longSide;
        }

        /** What the camera loader asks from and reports to its screen. */
        public interface BitmapCallback {

            /** The preview / picture size to configure, or null when there is none. */
            Size getCurrentSize();

            /** The camera could not be opened or configured with the current size. */
            void onCameraError();

            /** A still picture was taken (called on the main thread). */
            void onPictureTaken(Bitmap bitmap);
        }
    }
}
