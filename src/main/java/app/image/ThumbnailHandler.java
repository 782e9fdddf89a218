/*
 * Receives the bitmap posted by ImageFilterThread and loads it into the row's ImageView through
 * Glide, using the adapter's context. It then hides the row's loading view. The no-argument
 * Handler constructor binds it to the Looper of the creating thread, so handleMessage runs there.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;

import com.bumptech.glide.Glide;

public final class ThumbnailHandler extends Handler {
    public final BatchEditRecyclerViewAdapter adapter;
    public final ImageView imageView;
    public final View loadingView;

    public ThumbnailHandler(BatchEditRecyclerViewAdapter adapter,
                            ImageView imageView,
                            LinearLayout loadingView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        Context context = adapter.context;
        // Glide is skipped when the context, the bitmap or the view is missing.
        if (context != null && bitmap != null && imageView != null) {
            Glide.with(context).load(bitmap).into(imageView);
        }
        // This runs for every message, including one carrying a null bitmap, so the spinner is
        // hidden either way.
        loadingView.setVisibility(View.GONE);
    }
}
