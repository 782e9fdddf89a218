package albumpicker;

import android.app.Activity;

import app.imageloader.ImageLoader;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

/**
 * Creates the album picker builder. Callers then set picker.PickerSettings and start the builder
 * with an app.picker.PickerCallback.
 */
public final class PhotoPickerFactory {

    private PhotoPickerFactory() {
    }

    /**
     * @param activity    the screen that receives the picker result
     * @param imageLoader loads the album thumbnails (GlideImageLoader)
     * @param flag        forwarded unchanged to the AlbumBuilder (every picker screen passes false)
     */
    public static AlbumBuilder createAlbum(Activity activity, ImageLoader imageLoader, boolean flag) {
        return AlbumBuilder.OooO00o(activity, imageLoader, flag);
    }

    public static AlbumBuilder createAlbumBuilder(Activity activity, ImageLoader imageLoader, boolean flag) {
        return createAlbum(activity, imageLoader, flag);
    }

    public static AlbumBuilder createBuilder(Activity activity, ImageLoader imageLoader, boolean flag) {
        return createAlbum(activity, imageLoader, flag);
    }

    public static AlbumBuilder create(Activity activity, ImageLoader imageLoader, boolean flag) {
        return createAlbum(activity, imageLoader, flag);
    }
}
