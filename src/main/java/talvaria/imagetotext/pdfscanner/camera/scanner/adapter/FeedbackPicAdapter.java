/*
 * Backs a RecyclerView grid of picked pictures, each with a remove button, plus a trailing add
 * cell while the list holds fewer than MAX_COUNT entries. Each of the three public constructors
 * takes a different listener type and wraps it into the same pair of callbacks, addAction and
 * removeAction. Binding code therefore never depends on which listener was passed. The list is
 * only read here; a click just reports to a callback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.document.cam.scanner.imagetotext.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.List;

/**
 * The picture grid of the feedback screens (and of the image DPI screen): the chosen photos,
 * each with a remove button, followed by an "add" cell while fewer than MAX_COUNT are chosen.
 * The list is the screen's own; the screen changes it and calls notifyDataSetChanged.
 */
public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.PicHolder> {

    /** Largest number of pictures; the screens cap the album picker at the same number. */
    public static final int MAX_COUNT = 9;

    /**
     * View type of a cell that shows one entry of pics; both types inflate the same layout and
     * differ only in how they are bound.
     */
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /** Actions of the grid as the image DPI screen hears them. */
    public interface OnItemActionListener {
        void onAddClick();

        void onRemove(int position);
    }

    /** Actions of the grid as the first feedback screen hears them. */
    public interface PicActionListener {
        void onAddPicClick();

        void onPicRemove(int position);
    }

    /** Actions of the grid as the second feedback screen hears them. */
    public interface PicListener {
        void onAddPic();

        void onRemovePic(int position);
    }

    public final Activity activity;
    public final List pics;
    /**
     * Set by whichever public constructor was used: the add cell runs addAction, and a remove
     * button passes the clicked position to removeAction.
     */
    private final Runnable addAction;
    private final RemoveAction removeAction;

    /**
     * Private one-method callback, so the remove calls of the three listener types can share one
     * field.
     */
    private interface RemoveAction {
        void remove(int position);
    }

    public FeedbackPicAdapter(Activity activity, List pics, final OnItemActionListener listener) {
        this(activity, pics, new Runnable() {
            @Override
            public void run() {
                listener.onAddClick();
            }
        }, new RemoveAction() {
            @Override
            public void remove(int position) {
                listener.onRemove(position);
            }
        });
    }

    public FeedbackPicAdapter(Activity activity, List pics, final PicActionListener listener) {
        this(activity, pics, new Runnable() {
            @Override
            public void run() {
                listener.onAddPicClick();
            }
        }, new RemoveAction() {
            @Override
            public void remove(int position) {
                listener.onPicRemove(position);
            }
        });
    }

    public FeedbackPicAdapter(Activity activity, List pics, final PicListener listener) {
        this(activity, pics, new Runnable() {
            @Override
            public void run() {
                listener.onAddPic();
            }
        }, new RemoveAction() {
            @Override
            public void remove(int position) {
                listener.onRemovePic(position);
            }
        });
    }

    private FeedbackPicAdapter(Activity activity, List pics, Runnable addAction, RemoveAction removeAction) {
        this.activity = activity;
        this.pics = pics;
        this.addAction = addAction;
        this.removeAction = removeAction;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which gives a single add cell. Example: 3 pictures give 4
        // items, with the add cell at position 3; 9 pictures give 9 items and no add cell.
        int count = pics == null ? 0 : pics.size();
        return count < MAX_COUNT ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are pictures; the one position past it is the add cell,
        // which getItemCount includes only below MAX_COUNT.
        return position < (pics == null ? 0 : pics.size()) ? TYPE_PIC : TYPE_ADD;
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use this one layout, so onBindViewHolder must reset every view it
        // touches: a holder may be recycled between a picture and the add cell.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_feedback_pic, parent, false);
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PicHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.removeView.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_feedback_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAction.run();
                }
            });
            return;
        }
        Object pic = pics.get(position);
        // A Photo's uri is preferred over its file path; a plain String is taken as a file path.
        if (pic instanceof Photo) {
            Photo photo = (Photo) pic;
            Glide.with(activity).load(photo.uri != null ? photo.uri : new File(photo.path)).centerCrop().into(holder.imageView);
        } else if (pic instanceof String) {
            Glide.with(activity).load(new File((String) pic)).centerCrop().into(holder.imageView);
        }
        // Clears the add cell's click and shows the remove button the add cell hid, since this
        // holder may last have been bound as the add cell.
        holder.itemView.setOnClickListener(null);
        holder.removeView.setVisibility(View.VISIBLE);
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from bind time, because earlier
                // removals shift the rows. NO_POSITION, or a position past the list when the list
                // shrank before the adapter was notified, is ignored.
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION && at < pics.size()) {
                    removeAction.remove(at);
                }
            }
        });
    }

    public static final class PicHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final View removeView;

        public PicHolder(View itemView) {
            super(itemView);
            // Looks up the two child views of item_feedback_pic once per holder.
            imageView = itemView.findViewById(R.id.iv_pic);
            removeView = itemView.findViewById(R.id.iv_remove);
        }
    }
}
