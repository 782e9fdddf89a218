// Stand-in for the EasyPhotos album picker library (com.huantansheng.easyphotos): the picker builder.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import app.imageloader.ImageLoader;
import app.picker.PickerCallback;
import picker.PickerSettings;

/**
 * Opens the album picker ({@link EasyPhotosActivity}) and hands the picked photos to a
 * {@link PickerCallback}. Call order used by every screen: {@link #OooO00o} creates the builder,
 * the screen sets {@link PickerSettings}, {@link #OooO0Oo} reads them, {@link #OooO0o} opens the
 * picker.
 * <p>
 * {@link #OooO00o} puts PickerSettings back to its defaults first (the four limit names to "unset",
 * -1), so each screen gets only the options it sets itself (the same limit lives under four names there, and a limit or
 * single-pick flag left over from another screen would otherwise apply).
 */
public final class AlbumBuilder {
    /** Marks a limit name the screen has not set. */
    private static final int UNSET = -1;

    private final Activity activity;
    private final ImageLoader imageLoader;
    private final boolean screenshotsOnly;

    private boolean settingsRead;
    private int maxCount = 1;
    private boolean showCamera;
    private boolean showVideo;
    private boolean showMenu;

    private AlbumBuilder(Activity activity, ImageLoader imageLoader, boolean screenshotsOnly) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.screenshotsOnly = screenshotsOnly;
    }

    /**
     * @param activity        the screen that opens the picker
     * @param imageLoader     loads the thumbnails of the grid
     * @param screenshotsOnly true lists only the screenshots album
     */
    public static AlbumBuilder OooO00o(Activity activity, ImageLoader imageLoader, boolean screenshotsOnly) {
        resetSettings();
        return new AlbumBuilder(activity, imageLoader, screenshotsOnly);
    }

    /** Reads the options the screen has set in {@link PickerSettings}. */
    public AlbumBuilder OooO0Oo() {
        boolean single = !PickerSettings.allowMultiple || PickerSettings.selectMode == 1;
        // The limit names start unset (-1); the screen sets the one it knows. None set: one photo.
        int limit = Math.max(Math.max(PickerSettings.maxCount, PickerSettings.count),
                Math.max(PickerSettings.maxSelectNum, PickerSettings.selectionCount));
        if (limit < 0) {
            limit = 1;
        }
        maxCount = single ? Math.min(1, limit) : limit;
        showCamera = PickerSettings.showCamera && PickerSettings.showCameraItem;
        showVideo = PickerSettings.showVideo;
        showMenu = PickerSettings.showMenu && PickerSettings.optionEnabled
                && PickerSettings.extraOptionEnabled;
        settingsRead = true;
        return this;
    }

    /** Opens the picker; the result or the cancel goes to callback on the main thread. */
    public void OooO0o(PickerCallback callback) {
        if (!settingsRead) {
            OooO0Oo();
        }
        if (maxCount <= 0) {
            // Nothing more can be picked (e.g. 9 of 9 already chosen).
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        EasyPhotosActivity.start(activity, imageLoader, callback, maxCount, showCamera, showVideo,
                showMenu, screenshotsOnly);
    }

    private static void resetSettings() {
        PickerSettings.showCamera = true;
        PickerSettings.showCameraItem = true;
        PickerSettings.showVideo = false;
        PickerSettings.maxCount = UNSET;
        PickerSettings.count = UNSET;
        PickerSettings.maxSelectNum = UNSET;
        PickerSettings.selectionCount = UNSET;
        PickerSettings.allowMultiple = true;
        PickerSettings.selectMode = 0;
        PickerSettings.showMenu = true;
        PickerSettings.optionEnabled = true;
        PickerSettings.extraOptionEnabled = true;
    }
}
