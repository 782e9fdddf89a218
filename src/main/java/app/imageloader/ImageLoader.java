package app.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Loads a picture from a content or file Uri into an ImageView; the photo picker uses it for its
 * thumbnails. GlideImageLoader is the implementation the app passes in.
 */
public interface ImageLoader {

    /**
     * Shows the image, cross-fading from what the view showed before.
     */
    void loadWithCrossFade(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);

    /**
     * Shows the image decoded as a still bitmap (the first frame of an animated image).
     */
    void loadBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);
}
