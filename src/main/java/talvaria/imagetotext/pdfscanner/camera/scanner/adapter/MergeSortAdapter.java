/*
 * Shows documents as draggable rows, so the user can reorder them before merging. Each row comes
 * from a JSONObject in a caller-owned list, which onItemMove reorders in place, so the caller sees
 * the new order. Binding reads "img", "type_string", "path", "title", "count" and "date". The
 * thumbnail is taken from the image when one exists. A PDF without one uses a cached thumbnail or
 * its rendered first page, and Word, Excel and PowerPoint files get fixed icons. The drag
 * callbacks come from ItemTouchListener and also scale the dragged row.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.ImageUtils;
import app.document.ViewUtils;
import app.image.ItemTouchListener;
import app.log.AppLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeSortAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    public final Context context;
    /**
     * Shared with the caller by reference; moves here change the caller's list directly.
     */
    public final List<JSONObject> items;

    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView countView;
        public final ImageView imageView;
        public final TextView titleView;

        public DragHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.me);
            this.dateView = (TextView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.m7);
            this.countView = (TextView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.m6);
            this.imageView = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.m_);
            ImageView imageView = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.hr);
        }
    }

    @Override
    public final void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    @Override
    public final void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // The cleared row is drawn at 1.2 scale until onItemSelected sets it back to 1.0.
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public final void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        List<JSONObject> list = this.items;
        // Both positions must be inside the list; otherwise nothing moves, including the
        // NO_POSITION value of -1 that a detached holder returns. For [A,B,C] with a move from 0
        // to 2, removing A gives [B,C], then inserting at 2 gives [B,C,A].
        if (fromPosition < list.size() && toPosition < list.size()) {
            JSONObject item = list.get(fromPosition);
            list.remove(fromPosition);
            list.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
        // Runs even when the move was skipped, so the dragged row always returns to 1.0 scale.
        onItemSelected(source);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(com.document.cam.scanner.imagetotext.R.layout.g6, viewGroup, false);
        ViewUtils.adaptView(context, view);
        return new DragHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DragHolder dragHolder = (DragHolder) viewHolder;
        // Binds from the holder's current adapter position rather than the position argument.
        int adapterPosition = dragHolder.getAdapterPosition();
        TextView countView = dragHolder.countView;
        JSONObject item = this.items.get(adapterPosition);
        String imagePath;
        boolean noImage;
        try {
            imagePath = item.getString("img");
            // Prefers an edited copy at path plus "_edit", as the list screens do.
            if (new File(imagePath + "_edit").exists()) {
                imagePath = imagePath + "_edit";
            }
            noImage = item.getString("img").equals("");
        } catch (JSONException e) {
            e.printStackTrace();
            // Without an "img" key, the row is left with whatever the recycled view last showed.
            return;
        }
        ImageView imageView = dragHolder.imageView;
        try {
            // With an empty "img", no image loads here, and the type checks below fill the
            // thumbnail.
            if (!noImage) {
                ImageUtils.loadImage(this.context, imagePath, imageView);
            }
            if (item.getString("type_string").equals("PDF") && item.getString("img").equals("")) {
                // The cached thumbnail is found through a key derived from the document path. The
                // first page is rendered only when no cached file exists.
                String thumbPath = FileUtils.getThumbnailPath(FileUtils.getFileKey(item.getString("path")));
                AppLog.log("thumbpath:" + thumbPath + ", " + FileCheckUtils.exists(thumbPath));
                if (FileCheckUtils.exists(thumbPath)) {
                    ImageUtils.loadWithModifiedSignature(PubBaseApplication.instance, thumbPath, imageView);
                } else {
                    imageView.setImageBitmap(PdfUtils.renderPdfFirstPage(item.getString("path")));
                }
            }
            // Each check below needs an empty "img", so a document with its own image keeps that
            // image.
            if (item.getString("type_string").equals("DOC") && item.getString("img").equals("")) {
                imageView.setImageResource(R.drawable.ic_fm_word);
            }
            if (item.getString("type_string").equals("XLS") && item.getString("img").equals("")) {
                imageView.findViewById(com.document.cam.scanner.imagetotext.R.id.m_).setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_fm_excel);
            }
            if (item.getString("type_string").equals("PPT") && item.getString("img").equals("")) {
                imageView.setImageResource(R.drawable.ic_fm_ppt);
            }
            dragHolder.titleView.setText(item.getString("title"));
            String count = item.getString("count");
            // Drops everything from the last dot, so "12.0" is shown as "12", while "12" is left
            // unchanged.
            countView.setText(count.contains(".") ? count.substring(0, count.lastIndexOf(".")) : count);
            // A count of 0 hides the label; getInt throws JSONException for a non-numeric count,
            // which skips the date as well.
            countView.setVisibility(item.getInt("count") == 0 ? View.GONE : View.VISIBLE);
            dragHolder.dateView.setText(item.getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MergeSortAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }
}
