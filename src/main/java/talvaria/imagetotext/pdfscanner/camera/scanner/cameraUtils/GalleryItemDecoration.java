package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.publicklib.model.PubDevice;

/**
 * Spacing for the horizontal mode strip under the camera preview. The first and last tabs get half
 * the strip's width as outer margin (less half their own width), so with the snap helper every tab,
 * including the ends, can be scrolled to the centre.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spacing = PubDevice.dip2px(parent.getContext(), 6f);
        if (view.getMeasuredWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        int edge = Math.max(spacing, (parent.getWidth() - view.getMeasuredWidth()) / 2);
        outRect.left = position == 0 ? edge : spacing;
        outRect.right = position == count - 1 ? edge : spacing;
    }
}
