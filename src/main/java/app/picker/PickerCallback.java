package app.picker;

import java.util.ArrayList;

/**
 * Result callback of the album picker, handed to AlbumBuilder when it starts.
 */
public abstract class PickerCallback {
    /** Which use of the callback this is; every picker screen passes 0. */
    public final int kind;

    public PickerCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Called with the picked photos (com.huantansheng.easyphotos Photo items).
     *
     * @param photos      the picked photos, in pick order
     * @param requestCode the code the picker was started with
     * @param isOriginal  whether the user asked for the original (uncompressed) pictures
     */
    public abstract void onResult(ArrayList photos, int requestCode, boolean isOriginal);

    /** Called when the picker is closed without a pick. */
    public abstract void onCancel();
}
