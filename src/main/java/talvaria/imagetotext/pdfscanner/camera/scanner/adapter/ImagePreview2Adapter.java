package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.document.ImageUtils;

import java.util.List;

/**
 * Page previews of ImageWordTwoActivity: the pages of the converted Word file, one page image per row at full width with its own aspect ratio.
 */
public class ImagePreview2Adapter extends RecyclerView.Adapter<ImagePreview2Adapter.PageHolder> {
    public final Activity activity;
    public List<String> dataList;

    public ImagePreview2Adapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Keyed on the file's modification time, so a page edited elsewhere is shown anew.
        ImageUtils.loadWithModifiedSignature(activity, dataList.get(position), holder.imageView);
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
