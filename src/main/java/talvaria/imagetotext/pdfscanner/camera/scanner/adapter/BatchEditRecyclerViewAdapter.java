/*
 * Shows the pages of a batch edit as selectable cards. Each bind sizes the card from the screen
 * width, loads the thumbnail directly or defers it to a ThumbnailTask when a filter or rotation is
 * set, and reflects the bean's isSelect flag in the mask and check icon. It also looks up the
 * page's entry in ImageManager's shared task list to show a loading or error label, and wires the
 * retry button to that entry. Taps flip isSelect and rebind the row, and getSelectedImages
 * collects the flagged beans.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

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

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.document.DisplayUtils;
import app.document.ImageManager;
import app.document.ImageUtils;
import listener.RetryClickListener;

public class BatchEditRecyclerViewAdapter extends RecyclerView.Adapter {
    public BatchItemListener itemListener;
    public Context context;
    /**
     * The beans are held by reference, so selection flags set through this adapter are seen by
     * whoever passed the list in.
     */
    public List<BatchImageBean> images;
    /**
     * Measured once in the constructor; every row height is derived from this stored value.
     */
    public final int screenWidth;
    /**
     * The same list object as ImageManager.instance.taskList, read on each bind, so changes to
     * that list show once rows are rebound.
     */
    public ArrayList tasks;

    public interface BatchItemListener {
    }

    public BatchEditRecyclerViewAdapter(Activity activity, ArrayList<BatchImageBean> images) {
        this.context = activity;
        this.images = images;
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
        this.tasks = ImageManager.instance.taskList;
    }

    /**
     * Returns a new list of the beans whose isSelect is true, in adapter order; it is empty when
     * nothing is selected.
     */
    public final ArrayList<BatchImageBean> getSelectedImages() {
        ArrayList<BatchImageBean> selected = new ArrayList<>();
        for (BatchImageBean bean : this.images) {
            if (bean.isSelect) {
                selected.add(bean);
            }
        }
        return selected;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DragHolder(LayoutInflater.from(this.context).inflate(com.document.cam.scanner.imagetotext.R.layout.fe, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DragHolder holder = (DragHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
        // Height is half the screen width plus 50dp, so a 1080px-wide screen
        // at density 3 gives 540 + 150 = 690px.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int halfWidth = this.screenWidth / 2;
        layoutParams.height = DisplayUtils.dpToPx(this.context, 50.0F) + halfWidth;
        View itemLayout = holder.itemLayout;
        itemLayout.setLayoutParams(layoutParams);
        ImageView checkIcon = holder.checkIcon;
        int visible = View.VISIBLE;
        checkIcon.setVisibility(View.VISIBLE);
        // The bean is fetched by the holder's current adapter position rather than by the position
        // argument.
        BatchImageBean bean = this.images.get(holder.getAdapterPosition());
        String index = bean.index;
        holder.indexText.setText(index);
        // Only a page with filterMode 0 and rotate 0 is loaded straight from its path; any other
        // value takes the posted branch.
        if (bean.filterMode == 0 && bean.rotate == 0) {
            ImageUtils.loadImage(this.context, bean.path, holder.thumbnail);
        } else {
            // Filtered or rotated pages are rendered after layout
            itemLayout.post(new ThumbnailTask(this, bean, holder));
        }
        // A new click listener is set on every bind, so it refers to the bean now bound to this
        // row.
        itemLayout.setOnClickListener(new ItemSelectClickListener(this, bean, holder));
        // The mask appears only on selected pages.
        int maskVisibility = !bean.isSelect ? View.GONE : visible;
        holder.selectMask.setVisibility(maskVisibility);
        checkIcon.setImageResource(bean.isSelect ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
        String path = bean.path;
        // Linear search for the first task whose path equals this page's path; task stays null
        // when nothing matches, for example when the task list is empty.
        Iterator iterator = this.tasks.iterator();
        TaskTypeBean task;
        do {
            if (!iterator.hasNext()) {
                task = null;
                break;
            }
            task = (TaskTypeBean) iterator.next();
        } while (!task.path.equals(path));
        // Type 1 shows the loading label in white, and any other type shows the error label in
        // red. Without a matching task the status text is cleared.
        if (task != null) {
            CharSequence text = this.context.getResources().getText(task.type == 1 ? R.string.loading : R.string.error);
            TextView statusText = holder.statusText;
            statusText.setText(text);
            statusText.setTextColor(this.context.getResources()
                    .getColor(task.type == 1 ? com.yalantis.ucrop.R.color.white : com.yalantis.ucrop.R.color.red));
        } else {
            holder.statusText.setText("");
        }
        // The retry listener is built even when task is null, so pages without a task hand it
        // null.
        RetryClickListener retryClickListener = new RetryClickListener(this, task, bean);
        holder.retryButton.setOnClickListener(retryClickListener);
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public final TextView statusText;
        public final ImageView checkIcon;
        public final ImageView thumbnail;
        public final RelativeLayout itemLayout;
        public final LinearLayout selectMask;
        public final LinearLayout retryButton;

        /**
         * Looks up the seven child views once per inflated row, so each bind reuses them.
         */
        public DragHolder(View view) {
            super(view);
            this.indexText = (TextView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3z);
            this.statusText = (TextView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.ae6);
            this.checkIcon = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3y);
            this.thumbnail = (ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3v);
            this.itemLayout = (RelativeLayout) view.findViewById(com.document.cam.scanner.imagetotext.R.id.a6l);
            this.selectMask = (LinearLayout) view.findViewById(com.document.cam.scanner.imagetotext.R.id.a3w);
            this.retryButton = (LinearLayout) view.findViewById(com.document.cam.scanner.imagetotext.R.id.zt);
        }
    }

    /**
     * Tap on a page: flips its selection and rebinds the row, so the mask and check icon follow.
     */
    public static final class ItemSelectClickListener implements View.OnClickListener {
        public final BatchEditRecyclerViewAdapter adapter;
        public final BatchImageBean bean;
        public final DragHolder holder;

        public ItemSelectClickListener(BatchEditRecyclerViewAdapter adapter, BatchImageBean bean, DragHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            bean.isSelect = !bean.isSelect;
            int position = holder.getAdapterPosition();
            // The holder has NO_POSITION while it is being removed or not yet laid out; the flag
            // is still flipped then, but no rebind is requested.
            if (position != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(position);
            }
        }
    }
}
