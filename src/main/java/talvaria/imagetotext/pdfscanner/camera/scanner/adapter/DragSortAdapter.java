/*
 * Binds scanned page images to a plain reorderable grid in which every item is a page, with no add
 * cell and no task status. Drags rearrange the caller's imageList in place and notify the
 * RecyclerView; nothing outside the adapter is told about moves. Cells are one third of the screen
 * width tall, thumbnails reload only when a recycled view shows a different path, and taps are
 * absorbed by ContentClickListener. Selection marks come from each bean's isSelect flag, which
 * this adapter never changes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.image.ItemTouchListener;

import app.document.DisplayUtils;
import app.document.ImageUtils;
import app.document.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

public class DragSortAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    public Context context;
    public List<ImageBean> imageList;
    /**
     * Screen width in pixels at construction; each cell is a third of it tall, e.g. 1080 gives
     * 360.
     */
    public final int gridWidth;

    public DragSortAdapter(Activity activity, ArrayList beans) {
        this.context = activity;
        this.imageList = beans;
        this.gridWidth = DisplayUtils.getScreenWidth(activity);
    }

    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public final ImageView checkIcon;
        public final ImageView thumbnail;
        public final RelativeLayout contentLayout;
        public final LinearLayout checkContainer;

        public DragHolder(View view) {
            super(view);
            indexText = view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3z);
            checkIcon = view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3y);
            thumbnail = view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3v);
            contentLayout = view.findViewById(com.document.cam.scanner.imagetotext.R.id.a6l);
            checkContainer = view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3w);
        }
    }

    @Override
    public final void onItemSelected(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    @Override
    public final void onItemClear(RecyclerView.ViewHolder holder) {
        // Enlarges the cell to 1.2x; nothing outside the adapter is notified.
        holder.itemView.setScaleX(1.2f);
        holder.itemView.setScaleY(1.2f);
    }

    @Override
    public final void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // Both positions must be below the page count; otherwise nothing moves, but the scale is
        // still reset.
        if (fromPos < imageList.size() && toPos < imageList.size()) {
            // Remove then insert: moving 3 to 1 in [A,B,C,D] gives [A,B,C] then [A,D,B,C].
            ImageBean item = imageList.get(fromPos);
            imageList.remove(fromPos);
            imageList.add(toPos, item);
            notifyItemMoved(fromPos, toPos);
        }
        onItemSelected(source);
    }

    @Override
    public final int getItemCount() {
        return imageList.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DragHolder dragHolder = (DragHolder) holder;
        ViewGroup.LayoutParams params = dragHolder.contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = gridWidth / 3;
        dragHolder.contentLayout.setLayoutParams(params);

        ImageBean bean = imageList.get(dragHolder.getAdapterPosition());
        // The index text is shown as stored, without zero padding.
        dragHolder.indexText.setText(bean.index);

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(params.width, params.height);

        ImageView imgView = dragHolder.thumbnail;
        Object currentTag = imgView.getTag();
        // reload only when the view shows a different image
        if (currentTag == null || !currentTag.equals(bean.path)) {
            // The tag is set before loading, so a rebind with the same path, such as after
            // notifyItemMoved, skips the request.
            imgView.setTag(bean.path);
            ImageUtils.loadWithModifiedSignature(context, bean.path, imgView);
        }

        // A no-op listener makes the cell clickable, so taps are consumed without effect.
        dragHolder.contentLayout.setOnClickListener(new ContentClickListener());
        dragHolder.checkContainer.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
        // Uses the ic_check_radio pair of drawables, not the draw_check_radio_func pair used by
        // DragRecyclerViewAdapter.
        dragHolder.checkIcon.setImageResource(bean.isSelect ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is only one view type, so viewType is ignored.
        View itemView = LayoutInflater.from(context).inflate(com.document.cam.scanner.imagetotext.R.layout.g2, viewGroup, false);
        ViewUtils.adaptView(context, itemView);
        return new DragHolder(itemView);
    }

    /**
     * Takes taps on a page so they do nothing; pages are reordered by dragging.
     */
    public static final class ContentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }
}
