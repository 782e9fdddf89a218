/*
 * Binds scanned page images to a RecyclerView grid, with drag-to-reorder, selection in edit mode
 * and a status badge for pages that have a matching task entry. Unless PackageInfoUtils.isV2Layout
 * is true, one extra cell after the last page acts as an "add" button. The adapter stores the
 * caller's imageList reference and reorders it in place, so moves and isSelect flags are visible
 * to the caller directly. Taps, drags and the add cell are routed to the ImageListOne held by the
 * DragSortCallback that listener is cast to, which opens a page viewer or adds an image. The first
 * bind of position 0 also posts a one-time guide overlay.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.image.ActionClickListener;
import app.image.DeleteClickListener;
import app.image.ItemTouchListener;

import app.ui.AdEventDispatcher;
import app.ui.DragSortCallback;

import app.document.DisplayUtils;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.ImageManager;
import app.document.ImageUtils;
import app.document.PackageInfoUtils;
import app.document.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DragRecyclerViewAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    public Context context;
    public List<ImageBean> imageList;
    /**
     * Holds the reference to ImageManager.instance.taskList; it is searched on every page bind for
     * a task whose path equals the page's file name.
     */
    public ArrayList taskTypeList;
    public ItemActionListener listener;
    /**
     * Screen width in pixels, read once at construction and used for every page cell's height.
     */
    public final int screenWidth;
    /**
     * When true, taps toggle selection and check icons show; with a listener set, drag moves only
     * happen in this mode.
     */
    public boolean isEditMode = false;
    /**
     * Passed with each position to EventBus.isVisibleAt to decide whether that page's remove
     * button shows.
     */
    public JSONObject taskJson;
    /**
     * Set once the guide has been posted for position 0, so later rebinds of that cell do not post
     * it again.
     */
    public boolean hasAnimatedFirst = false;

    /**
     * Declares no methods; the adapter casts listener to DragSortCallback to reach that callback's
     * activity.
     */
    public interface ItemActionListener {

    }

    public DragRecyclerViewAdapter(Activity activityCtx, ArrayList imageList, JSONObject taskJson) {
        this.context = activityCtx;
        this.imageList = imageList;
        this.taskJson = taskJson;
        this.screenWidth = DisplayUtils.getScreenWidth(activityCtx);

        taskTypeList = ImageManager.instance.taskList;
    }

    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public final TextView statusText;
        public final ImageView checkIcon;
        public final ImageView thumbnail;
        public final ImageView removeButton;
        public final View contentView;
        public final LinearLayout checkContainer;
        public final LinearLayout taskStatusLayout;

        public DragHolder(View v) {
            super(v);
            indexText = v.findViewById(com.document.cam.scanner.imagetotext.R.id.a3z);
            statusText = v.findViewById(com.document.cam.scanner.imagetotext.R.id.ae6);
            checkIcon = v.findViewById(com.document.cam.scanner.imagetotext.R.id.a3y);
            thumbnail = v.findViewById(com.document.cam.scanner.imagetotext.R.id.a3v);
            removeButton = v.findViewById(com.document.cam.scanner.imagetotext.R.id.xg);
            contentView = v.findViewById(com.document.cam.scanner.imagetotext.R.id.a6l);
            checkContainer = v.findViewById(com.document.cam.scanner.imagetotext.R.id.a3w);
            taskStatusLayout = v.findViewById(com.document.cam.scanner.imagetotext.R.id.zt);
        }
    }

    @Override
    public final void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
    }

    @Override
    public final void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // Enlarges the cell to 1.2x and, outside edit mode with a listener set, tells the activity
        // a drag started at this position.
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
        if (listener != null && !isEditMode){
            ((DragSortCallback) listener).activity.onDragStart(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public final void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // With a listener set, reordering is allowed only in edit mode; without one it is always
        // allowed.
        if (listener != null && !isEditMode){
            return;
        }
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // the trailing "add" cell takes no part in reordering
        if (toPos == imageList.size() || fromPos == imageList.size()) {
            return;
        }
        // Any position past the last page only resets the scale; no data moves.
        if (fromPos >= imageList.size() || toPos >= imageList.size()) {
            onItemSelected(source);
            return;
        }
        // Remove then insert: moving 0 to 2 in [A,B,C] gives [B,C] then [B,C,A], which matches
        // notifyItemMoved(0, 2).
        ImageBean item = imageList.get(fromPos);
        imageList.remove(fromPos);
        imageList.add(toPos, item);
        notifyItemMoved(fromPos, toPos);
        // The activity is told after the list has changed, so it sees the new order.
        if (listener != null) {
            ((DragSortCallback) listener).activity.onItemMoved();
        }
        onItemSelected(source);
    }

    /**
     * Collects pages whose isSelect is set, in current display order; the result is empty when
     * none are selected.
     */
    public final ArrayList getSelectedItems() {
        ArrayList list = new ArrayList();
        for (ImageBean imageBean : this.imageList) {
            if (imageBean.isSelect) {
                list.add(imageBean);
            }
        }
        return list;
    }

    @Override
    public final int getItemCount() {
        // The V2 layout has no add cell, so the count equals the page count; otherwise there is
        // one extra trailing cell, e.g. 3 pages give 4 cells.
        if (PackageInfoUtils.isV2Layout(context)){
            return imageList.size();
        }

        return imageList.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is a page and type 0 the add cell; in the V2 layout every position is a page.
        if (PackageInfoUtils.isV2Layout(context)){
            return 1;
        }else {
            return position >= imageList.size() ? 0 : 1;
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(context).inflate(com.document.cam.scanner.imagetotext.R.layout.g2, viewGroup, false);
        View addView = LayoutInflater.from(context).inflate(com.document.cam.scanner.imagetotext.R.layout.g4, viewGroup, false);
        ViewUtils.adaptView(context, itemView);
        ViewUtils.adaptView(context, addView);

        // The add cell is wrapped in the same DragHolder; onBindViewHolder uses only its
        // contentView.
        return new DragHolder(type == 1 ? itemView : addView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DragHolder dragHolder = (DragHolder) viewHolder;
        // The type is recomputed from the holder's current adapter position rather than from the
        // position argument.
        int itemType = getItemViewType(dragHolder.getAdapterPosition());
        View contentView = dragHolder.contentView;
        if (itemType == 1) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Cell height is half the screen width plus 50dp, e.g. a 1080px-wide screen gives
            // 540px plus dp2px(50).
            layoutParams.height = (screenWidth / 2) + DisplayUtils.dp2px(context, 50.0f);
            contentView.setLayoutParams(layoutParams);
            if (isEditMode){
                dragHolder.checkIcon.setVisibility(View.VISIBLE);
            }else dragHolder.checkIcon.setVisibility(View.GONE);

            ImageBean bean = imageList.get(dragHolder.getAdapterPosition());
            // bean.index must parse as an int or this throws NumberFormatException; values below
            // 10 are built by AdEventDispatcher.concat with a leading "0", larger ones are shown
            // as plain numbers.
            int index = Integer.parseInt(bean.index);
            String indexStr = index < 10 ? AdEventDispatcher.concat("0", index) : String.valueOf(index);
            dragHolder.indexText.setText(indexStr);

            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(layoutParams.width, layoutParams.height);

            ImageUtils.loadWithModifiedSignature(context, bean.path, dragHolder.thumbnail);

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips this page's selection and rebinds the cell, which
                    // redraws its check icon and check container.
                    if (isEditMode){
                        bean.isSelect = !bean.isSelect;
                        notifyItemChanged(dragHolder.getAdapterPosition());
                    }
                    if (listener != null){
                        // The position is read at click time, so it reflects any moves made since
                        // the cell was bound.
                        int adapterPosition = dragHolder.getAdapterPosition();
                        ImageListOne one = ((DragSortCallback) listener).activity;
                        // The activity's own grid adapter decides: in edit mode the tap only
                        // refreshes the activity's selection UI; otherwise the tapped position is
                        // stored in app params and a viewer opens.
                        if (one.gridAdapter.isEditMode) {
                            one.updateSelectionUi();
                        } else {
                            MainActivity.getAppParams(one).put("open_list_current", adapterPosition);
                            // The checks run in order: fileType 8 opens ImagePaperActivity without
                            // storing a path, pageVersion "v5" opens ImageListTwoV5, the V2 layout
                            // opens ImageListTwoV2, and anything else opens ImageListTwo; those
                            // last three also store openListPath.
                            if (one.fileType == 8) {
                                one.startActivity(new Intent(one, ImagePaperActivity.class));
                            } else if (one.pageVersion.equals("v5")) {
                                MainActivity.getAppParams(one).put("open_list_path", one.openListPath);
                                one.startActivity(new Intent(one, ImageListTwoV5.class));
                            } else if (PackageInfoUtils.isV2Layout(one)) {
                                MainActivity.getAppParams(one).put("open_list_path", one.openListPath);
                                one.startActivity(new Intent(one, ImageListTwoV2.class));
                            } else {
                                MainActivity.getAppParams(one).put("open_list_path", one.openListPath);
                                one.startActivity(new Intent(one, ImageListTwo.class));
                            }
                        }
                    }
                }
            });

            // The check container follows isSelect in either mode, while the check icon itself
            // shows only in edit mode.
            dragHolder.checkContainer.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
            dragHolder.checkIcon.setImageResource(bean.isSelect
                    ? R.drawable.draw_check_radio_func_selected
                    : R.drawable.draw_check_radio_func_unselected);

            // Tasks are matched on the file name, not the full path; the loop stops at the first
            // match and leaves taskBean null when none matches or the list is empty.
            String path = FileUtils.getFileName(bean.path);
            Iterator it = taskTypeList.iterator();
            TaskTypeBean taskBean = null;
            while (true) {
                if (it.hasNext()) {
                    TaskTypeBean item = (TaskTypeBean) it.next();
                    if (item.path.equals(path)) {
                        taskBean = item;
                        break;
                    }
                } else {
                    break;
                }
            }

            int visible = taskBean != null ? View.VISIBLE : View.GONE;
            dragHolder.taskStatusLayout.setVisibility(visible);
            if (taskBean != null) {
                // Type 1 shows the loading text in white; any other type shows the error text in
                // red.
                CharSequence statusText = context.getResources().getText(taskBean.type == 1 ? R.string.loading : R.string.error);
                dragHolder.statusText.setText(statusText);
                int color = context.getResources().getColor(taskBean.type == 1 ? com.yalantis.ucrop.R.color.white : com.yalantis.ucrop.R.color.red);
                dragHolder.statusText.setTextColor(color);
            }

            // The listener is attached even when no task matched, with a null taskBean; the layout
            // is hidden in that case.
            dragHolder.taskStatusLayout.setOnClickListener(new DeleteClickListener(this, taskBean, bean));

            // This check uses the bind-time position argument, unlike the other lookups, which use
            // the holder's adapter position.
            int visibility = EventBus.isVisibleAt(position, taskJson) ? View.VISIBLE : View.GONE;
            dragHolder.removeButton.setVisibility(visibility);
            // ActionClickListener gets this holder with code 0; the guide below uses the same
            // class with code 1 and the guide.
            dragHolder.removeButton.setOnClickListener(new ActionClickListener(this, dragHolder, 0));

            // Only the first bind of position 0 shows the guide; posting to the view's queue runs
            // it after this bind returns.
            if (dragHolder.getAdapterPosition() == 0 && !hasAnimatedFirst){
                hasAnimatedFirst = true;
                dragHolder.contentView.post(new ListGuideRunnable(this, dragHolder.contentView));
            }
        } else {
            // The add cell starts the activity's add-image flow; without a listener a tap does
            // nothing.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=  null) {
                        ((DragSortCallback) listener).activity.addImage();
                    }
                }
            });
        }
    }

    /**
     * Shows the first-use guide on the first page, until its OK button is tapped once (the
     * "_guide_list_one_" flag in the user settings).
     */
    static final class ListGuideRunnable implements Runnable {
        final DragRecyclerViewAdapter adapter;
        final View target;

        ListGuideRunnable(DragRecyclerViewAdapter adapter, View target) {
            this.adapter = adapter;
            this.target = target;
        }

        @Override
        public void run() {
            // Returns early when the context is not an Activity, which the guide needs to show on,
            // or when the user_settings flag is already true.
            final android.content.Context context = adapter.context;
            if (!(context instanceof android.app.Activity)
                    || context.getSharedPreferences("user_settings", android.content.Context.MODE_PRIVATE).getBoolean("_guide_list_one_", false)) {
                return;
            }
            // The guide highlights target and hosts ListOneComponent; the component's button
            // listener is set after createGuide because it needs the created guide.
            com.binioter.guideview.GuideBuilder builder = new com.binioter.guideview.GuideBuilder();
            builder.setTargetView(target);
            renriren.guide.ListOneComponent component = new renriren.guide.ListOneComponent(target);
            builder.addComponent(component);
            com.binioter.guideview.Guide guide = builder.createGuide();
            // Its OK button closes the guide and saves the flag.
            component.clickListener = new ActionClickListener(adapter, guide, 1);
            guide.show((android.app.Activity) context);
        }
    }
}
