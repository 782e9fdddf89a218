/*
 * Gives each grid item left and right spacing by column so the gaps look even, with no top or
 * bottom spacing. The column is the adapter position modulo spanCount.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;
    private int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With spacing 30 and 2 columns, column 0 gets left 30 and right 15, and column 1 gets
        // left 15 and right 30. Each outer edge gets the full spacing.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

}
