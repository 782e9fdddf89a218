package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for the page lists: horizontal on both sides of every item, vertical below each
 * item, and edge above the first item. The one-value form uses the same space everywhere.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontal;
    public final int vertical;
    public final int edge;

    public SpacesItemDecoration(int space) {
        this(space, space, space);
    }

    public SpacesItemDecoration(int horizontal, int vertical, int edge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.bottom = vertical;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? edge : 0;
    }
}
