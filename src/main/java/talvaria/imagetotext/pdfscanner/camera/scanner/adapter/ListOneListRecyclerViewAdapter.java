/*
 * Binds an image list for the ImageListOne screen and routes item taps and long presses back to
 * that activity. In the new UI the list holds only images. Otherwise a trailing "add files" row
 * follows them, and tapping it opens the file-type picker. Tapping an image stores its position,
 * and usually the list path, in MainActivity's app params, then opens a page activity picked from
 * the page type, version and UI mode. A long press is handed to ListOneLongClickListener, and the
 * action icon is handled by ListOneClickListener. Both share this adapter's listener field and the
 * row holder.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.document.EventBus;
import app.document.ImageUtils;
import app.document.PackageInfoUtils;
import app.image.ListOneClickListener;
import app.ui.ListOneAdapterListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are created and bound through the nested DragHolder, which both view types use.
 */
public class ListOneListRecyclerViewAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Positions in this list line up one-to-one with adapter positions of image rows; the trailing
     * add row has no entry here.
     */
    public List<ImageBean> images;
    public final JSONObject jsonData;
    /**
     * Must be a ListOneAdapterListener whenever it is set, because every handler casts it to reach
     * the activity. While it is null, taps and long presses do nothing.
     */
    public ItemActionListener listener;

    /**
     * Declares no methods; it only types the listener field.
     */
    public interface ItemActionListener {}

    public ListOneListRecyclerViewAdapter(Activity activity, ArrayList<ImageBean> images, JSONObject jsonData) {
        this.context = activity;
        this.images = images;
        this.jsonData = jsonData;
    }

    public final int getItemCount() {
        if (PackageInfoUtils.isNewUi(this.context)) {
            return this.images.size();
        }
        // one extra trailing item for adding files
        return this.images.size() + 1;
    }

    public final int getItemViewType(int position) {
        if (PackageInfoUtils.isNewUi(this.context)) {
            return 1;
        }
        // With three images in the old UI, positions 0 to 2 get type 1 (image) and position 3 gets
        // type 0 (the add row).
        return position < this.images.size() ? 1 : 0;
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Type 1 inflates the image row layout; any other type inflates the add-row layout, still
        // wrapped in a DragHolder.
        if (viewType == 1) {
            view = layoutInflater.inflate(R.layout.g3, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.g5, parent, false);
        }
        return new DragHolder(view);
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DragHolder dragHolder = (DragHolder) viewHolder;
        int itemViewType = getItemViewType(dragHolder.getAdapterPosition());
        View view = dragHolder.itemRoot;
        if (itemViewType == 1) {
            // The position comes from the holder, not from the position argument, which is still used below
            // for the action icon check.
            ImageBean bean = this.images.get(dragHolder.getAdapterPosition());
            // Shows the edited copy when one exists beside the original. For example, "a.jpg" is
            // replaced by "a.jpg_edit" if that file exists, while a path that already ends in
            // "_edit" is kept as is.
            String path = bean.path;
            if (!path.endsWith("_edit")) {
                if (new File(path + "_edit").exists()) {
                    path = path + "_edit";
                }
            }
            // The image loads under a changed signature, so an edited file written to the same
            // path is not served from an old cached result.
            ImageUtils.loadWithModifiedSignature(this.context, path, dragHolder.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (ListOneListRecyclerViewAdapter.this.listener != null) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it stays correct after items move.
                        int adapterPosition = dragHolder.getAdapterPosition();
                        ImageListOne imageListOne = ((ListOneAdapterListener) ListOneListRecyclerViewAdapter.this.listener).activity;
                        MainActivity.getAppParams(imageListOne).put("open_list_current", adapterPosition);
                        try {
                            // A page type of 8 opens the paper activity and sets no list path. The
                            // other three branches all store the list path before opening their
                            // list screen: v5 takes precedence, then the new UI, then the classic
                            // screen.
                            if (imageListOne.pageData.getInt("type") == 8) {
                                imageListOne.startActivity(new Intent(imageListOne, ImagePaperActivity.class));
                            } else if (imageListOne.pageVersion.equals("v5")) {
                                MainActivity.getAppParams(imageListOne).put("open_list_path", imageListOne.openListPath);
                                imageListOne.startActivity(new Intent(imageListOne, ImageListTwoV5.class));
                            } else if (PackageInfoUtils.isNewUi(imageListOne)) {
                                MainActivity.getAppParams(imageListOne).put("open_list_path", imageListOne.openListPath);
                                imageListOne.startActivity(new Intent(imageListOne, ImageListTwoV2.class));
                            } else {
                                MainActivity.getAppParams(imageListOne).put("open_list_path", imageListOne.openListPath);
                                imageListOne.startActivity(new Intent(imageListOne, ImageListTwo.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            view.setOnLongClickListener(new ListOneLongClickListener(this, dragHolder));
            int visibility = View.GONE;
            // Uses the bind position argument, so the icon rule is judged against jsonData at that
            // position.
            boolean showAction = EventBus.shouldShowAction(position, this.jsonData);
            ImageView imageView = dragHolder.actionView;
            if (showAction) {
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
            dragHolder.actionView.setOnClickListener(new ListOneClickListener(this, dragHolder));
            return;
        }
        // Only the trailing add row reaches here; image rows return above.
        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (ListOneListRecyclerViewAdapter.this.listener != null) {
                    ListOneAdapterListener listOneAdapterListener = (ListOneAdapterListener) ListOneListRecyclerViewAdapter.this.listener;
                    int i = ImageListOne.DEFAULT_CODE;
                    listOneAdapterListener.activity.showSelectFileTypeDialog();
                }
            }
        });
    }

    /**
     * Looks up the thumbnail, action icon and clickable root once, when the view is created.
     */
    public static class DragHolder extends RecyclerView.ViewHolder {
        public final ImageView actionView;
        public final View itemRoot;
        public final ImageView thumbnail;

        public DragHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.rd);
            this.actionView = (ImageView) view.findViewById(R.id.xg);
            this.itemRoot = view.findViewById(R.id.a6l);
        }
    }
}
