/*
 * Builds each row in code, with no layout file: a vertical white LinearLayout holding a number
 * label above a full-width image. Each file path is bound by loading that file with Glide and
 * numbering the row from its adapter position. The two children are tagged when they are created
 * and found again by tag when bound.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;

/**
 * The assembled paper: the pictures of the chosen wrong questions one below the other, on white,
 * so the list can be captured as one image for sharing, printing or saving. With selectAll on
 * (the screen's checkbox) each question is headed by its number.
 */
public class GroupPaperAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Integer tags that mark the number and image children; findViewWithTag compares with equals,
     * so the boxed values only need to be equal.
     */
    private static final int TAG_NUMBER = 1;
    private static final int TAG_IMAGE = 2;

    public boolean selectAll = false;

    public GroupPaperAdapter(@Nullable ArrayList<String> data) {
        // Layout id 0 is passed because onCreateDefViewHolder is overridden to build the row
        // itself.
        super(0, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The paper is a single column; a layout given by the layout file is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Horizontal padding is 12dp and vertical padding is half that, 6dp on each side.
        int padding = PubDevice.dip2px(parent.getContext(), 12.0F);
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundColor(Color.WHITE);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView numberView = new TextView(parent.getContext());
        numberView.setTag(TAG_NUMBER);
        numberView.setTextColor(Color.BLACK);
        numberView.setTextSize(16.0F);
        item.addView(numberView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(parent.getContext());
        imageView.setTag(TAG_IMAGE);
        // With adjusted bounds, FIT_START and a wrap-content height, the picture fills the row's
        // width, takes the height of its own aspect ratio and sits at the top.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        item.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String picPath) {
        View item = holder.itemView;
        TextView numberView = item.findViewWithTag(TAG_NUMBER);
        ImageView imageView = item.findViewWithTag(TAG_IMAGE);
        // selectAll is read only at bind time, so toggling it shows or hides the numbers only once
        // the rows are bound again.
        numberView.setVisibility(selectAll ? View.VISIBLE : View.GONE);
        // Header rows are subtracted so numbering starts at 1. With one header, the first picture
        // is at adapter position 1 and reads 1 - 1 + 1 = 1.
        numberView.setText((holder.getAdapterPosition() - getHeaderLayoutCount() + 1) + ".");
        Glide.with(imageView).load(new File(picPath)).into(imageView);
    }
}
