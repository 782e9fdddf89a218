/*
 * Implements the ImageLoader interface with Glide, handed out as one lazily created shared
 * instance. One method loads a URI as a drawable with a cross-fade, and the other forces bitmap
 * decoding with no transition.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Loads image into {@link ImageView} using a Glide
 */
public final class GlideImageLoader implements ImageLoader {

    /**
     * Static singleton instance of {@link GlideImageLoader} holder
     */

    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        // The lock is taken only while no instance exists yet, and the second check inside it
        // stops two waiting threads from each creating one.
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Loads image into {@link ImageView} using a Glide
     */
    @Override
    public final void loadWithCrossFade(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
    @Override
    public void loadBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        // asBitmap comes before load, so the URI is decoded as a Bitmap and no transition is
        // applied.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }
}
